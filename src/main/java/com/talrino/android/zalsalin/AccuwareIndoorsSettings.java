package com.talrino.android.zalsalin;

import java.util.EnumSet;

/**
 * What {@link AccuwareLocationManager#init} is set up with. A field left null takes the
 * manager's default.
 */
public class AccuwareIndoorsSettings {

	/** The signals a position is worked out from. */
	public enum AccuwareIndoorsBeaconMode {
		BEACONS_WIFI,
		BEACONS_IBEACON,
		BEACONS_CAMERA_REAR,
		BEACONS_CAMERA_FRONT
	}

	/** What happens to the images taken for camera positioning. */
	public enum AccuwareIndoorsImageStorageOptions {
		/** Keep a copy of each image in the app's files. */
		STORE_ON_DEVICE,
		/** Let the tracking server keep each image it is sent. */
		STORE_ON_SERVER
	}

	public String indoorsUsername;
	public String indoorsPassword;
	public String indoorsSiteID;
	/** Level ids separated by spaces; empty or null for the site's default level. */
	public String indoorsLevelID;
	public String indoorsServerURL;
	public Boolean indoorsDisassociateWifi;
	public Boolean indoorsDebugLogEnabled;
	public Boolean indoorsMovementDetectionEnabled;
	/** Seconds between two tracking updates. */
	public Double indoorsLocationUpdatePeriod;
	public EnumSet<AccuwareIndoorsBeaconMode> indoorsBeaconMode;
	public EnumSet<AccuwareIndoorsImageStorageOptions> indoorsImageStorageOptions;
}
