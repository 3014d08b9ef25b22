/*
 * Wraps a status string and the info array of merchant locations; info starts as an empty list, so
 * it is non-null when the answer has no info key.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantLocationListModel {

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("info")
	private ArrayList<MerchantLocationDetailModel> info = new ArrayList<MerchantLocationDetailModel>();

	public String getStatus() {
		return status;
	}

	public ArrayList<MerchantLocationDetailModel> getInfo() {
		return info;
	}
}
