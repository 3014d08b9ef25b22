/*
 * Describes one beacon device. Device id, API key, relation id and proximity text come from Gson,
 * while status and time are set afterwards through setters.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconDeviceModel {

	@Expose
	@SerializedName("device_id")
	private String deviceId;

	@Expose
	@SerializedName("api_key")
	private String apiKey;

	@Expose
	@SerializedName("relation_id")
	private String relationId;

	@Expose
	@SerializedName("proximity_text")
	private String proximityText;

	/**
	 * status and time have no Expose marking, so a Gson set to require that marking skips them,
	 * and they then hold only what callers set.
	 */
	private String status;

	private String time;

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * deviceId and proximityText also have setters, so callers can overwrite the values read from
	 * the answer.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getRelationId() {
		return relationId;
	}

	public String getProximityText() {
		return proximityText;
	}

	public void setProximityText(String proximityText) {
		this.proximityText = proximityText;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
