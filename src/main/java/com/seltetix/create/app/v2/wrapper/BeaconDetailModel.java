package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the devices array of the beacon block; the list starts empty, so it is non-null when the
 * key is absent.
 */
public class BeaconDetailModel {

	@Expose
	@SerializedName("devices")
	private ArrayList<BeaconDeviceModel> devices = new ArrayList<BeaconDeviceModel>();

	public ArrayList<BeaconDeviceModel> getDevices() {
		return devices;
	}
}
