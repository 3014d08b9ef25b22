/*
 * Holds the status, message and application_id read by Gson; the id is a primitive int, so a
 * missing key leaves it 0 rather than null.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppCodeModel {

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("application_id")
	private int applicationId;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public int getApplicationId() {
		return applicationId;
	}
}
