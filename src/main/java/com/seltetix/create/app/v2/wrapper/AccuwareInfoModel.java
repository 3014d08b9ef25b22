/*
 * Holds the site_id and access_token strings of the accuware block read by Gson, with getters
 * only, so the values come only from deserialization.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccuwareInfoModel {

	@Expose
	@SerializedName("site_id")
	private String siteId;

	@Expose
	@SerializedName("access_token")
	private String accessToken;

	public String getSiteId() {
		return siteId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
