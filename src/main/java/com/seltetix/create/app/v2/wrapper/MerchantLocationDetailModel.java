/*
 * Holds one merchant location read by Gson: id, address, latitude, longitude, range, message,
 * linked module identifier and relation id, and notify_difference. notificationTime is the only
 * field with a setter and is filled after reading.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MerchantLocationDetailModel {

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("address")
	private String address;

	/**
	 * Latitude, longitude and range are stored as text, not numbers; nothing in this class parses
	 * them.
	 */
	@Expose
	@SerializedName("latitude")
	private String latitude;

	@Expose
	@SerializedName("longitude")
	private String longitude;

	@Expose
	@SerializedName("range")
	private String range;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("module_identifier")
	private String moduleIdentifier;

	@Expose
	@SerializedName("module_relation_id")
	private String moduleRelationId;

	@Expose
	@SerializedName("notify_difference")
	private String notifyDifference;

	/**
	 * notificationTime has no JSON key or Expose marking; it starts null and holds only what
	 * setNotificationTime stores.
	 */
	private Date notificationTime;

	public String getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getRange() {
		return range;
	}

	public String getMessage() {
		return message;
	}

	public String getModuleIdentifier() {
		return moduleIdentifier;
	}

	public String getModuleRelationId() {
		return moduleRelationId;
	}

	public String getNotifyDifference() {
		return notifyDifference;
	}

	public Date getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(Date notificationTime) {
		this.notificationTime = notificationTime;
	}
}
