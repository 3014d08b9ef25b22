/*
 * Carries a message and the is_force_update flag read by Gson; the flag is a primitive, so it
 * stays false when the key is absent.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiVersionNewResponseModel {

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("is_force_update")
	private boolean forceUpdate;

	public String getMessage() {
		return message;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
