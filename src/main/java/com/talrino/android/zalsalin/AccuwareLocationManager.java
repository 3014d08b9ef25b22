/*
 * Delivers indoor position fixes to an Android LocationListener through one of two providers. The
 * tracking provider runs a timed loop that scans Wi‑Fi and/or iBeacons, sends the combined
 * fingerprint to a server, and can refine the answer through a camera tracking service. The
 * navigation provider hands scanning and positioning to the LocationManager2 core. A shared
 * instance must first be set up by init, which fills missing settings and parses the level list.
 * requestLocationUpdates then creates one IndoorsProvider, which owns the session until
 * removeUpdates stops it and posts every fix, status and error as a Message to a weakly held
 * handler.
 */
package com.talrino.android.zalsalin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.altbeacon.beacon.Beacon;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrino.android.zalsalin.AccuwareIndoorsSettings.AccuwareIndoorsBeaconMode;
import com.talrino.android.zalsalin.AccuwareIndoorsSettings.AccuwareIndoorsImageStorageOptions;
import com.talrino.android.zalsalin.ScanController.ScanListener;
import com.talrino.android.zalsalin.ScanController.ScanResult2;
import com.talrino.android.zalsalin.TrackingService.TrackingResult;
import com.zalsalin.indoors.LocationManager2;
import com.zalsalin.indoors.LocationManager2.FilterListener;
import com.zalsalin.indoors.LocationManager2.IndoorsLocation;
import com.zalsalin.indoors.LocationManager2.LocationListener2;
import com.zalsalin.indoors.particle.FilterEstimate;
import com.zalsalin.indoors.fingerprints.BeaconSource;
import com.zalsalin.indoors.b.LocationRequest;
import com.zalsalin.indoors.b.LocatorConfig;

public class AccuwareLocationManager {
	public static final String BUNDLE_INFO_SITE_ID = "siteID";
	public static final String BUNDLE_INFO_LEVEL_ID = "levelID";
	public static final String BUNDLE_INFO_PROVIDER = "provider";
	public static final String BUNDLE_INFO_SOURCE = "source";
	public static final String BUNDLE_EXTRAS = "extras";
	public static final String BUNDLE_INFO_STATUS = "status";
	public static final String BUNDLE_EXTRAS_ERROR_STATE = "errorState";
	public static final String BUNDLE_EXTRAS_ERROR_TEXT = "errorText";
	/**
	 * Error codes carried in the errorState extra for the navigation provider; the 20 to 23 group
	 * is chosen in sendLocation from the core's state flags.
	 */
	public static final int NAVIGATION_ERROR_NETWORK = 0;
	public static final int NAVIGATION_ERROR_ACCOUNT = 1;
	public static final int NAVIGATION_MISSING_TRAINING = 2;
	public static final int NAVIGATION_LEVEL_NOT_FOUND = 3;
	public static final int NAVIGATION_INVALID_REQUEST = 4;
	public static final int NAVIGATION_INVALID_JSON_DATA = 5;
	public static final int NAVIGATION_LOCATION_UNAVAILABLE = 20;
	public static final int NAVIGATION_SCANNING_TIMEOUT = 21;
	public static final int NAVIGATION_OUTSIDE_TRAINED_AREA = 22;
	public static final int NAVIGATION_OUTSIDE_AND_TIMEOUT = 23;
	/**
	 * Error codes carried in the errorState extra for the tracking provider, sent through
	 * sendError.
	 */
	public static final int TRACKING_ERROR_SCAN = 100;
	public static final int TRACKING_ERROR_NETWORK = 101;
	public static final int TRACKING_ERROR_CANNOT_RESOLVE = 102;
	public static final int TRACKING_ERROR_SERVER_ERROR = 103;
	public static final int TRACKING_ERROR_LOCATION_UNAVAILABLE = 104;
	/**
	 * Values placed under the status key of status bundles and passed on to onStatusChanged.
	 */
	public static final int LOCATION_OUT_OF_SERVICE = 0;
	public static final int LOCATION_AVAILABLE = 2;
	public static final int LOCATION_PAUSED = 3;
	/**
	 * Provider names are compared case-insensitively everywhere they are checked, so
	 * "INDOORS_TRACKING" selects tracking too.
	 */
	public static final String INDOORS_PROVIDER_TRACKING = "indoors_tracking";
	public static final String INDOORS_PROVIDER_NAVIGATION = "indoors_navigation";
	/**
	 * Source tags put under the source extra of each fix; navigation fixes are tagged v2, while
	 * tracking fixes carry whatever source the server or camera path returned.
	 */
	public static final String LOCATION_SOURCE_V2 = "v2";
	public static final String LOCATION_SOURCE_ITS = "its";
	public static final String LOCATION_SOURCE_N3 = "n3";
	public static final int V2_ERROR_NETWORK = 0;
	public static final int IBEACON_OK = 0;
	public static final int IBEACON_BTLE_NOT_AVAILABLE = -1;
	public static final int IBEACON_BT_DISABLED = -2;
	public static final int IBEACON_BTLE_WIFI_DISRUPTION_POSSIBLE = -4;
	/**
	 * Keys of the stats map that sendDebugStats hands to the add-on.
	 */
	public static final String STAT_L_UPDATE_COUNT = "luc";
	public static final String STAT_L_UPDATE_DURATION = "lud";
	public static final String STAT_I_SCAN_COUNT ="isc";
	public static final String STAT_I_SCAN_DURATION ="isd";
	public static final String STAT_I_SCAN_NR_BEACONS ="isn";
	public static final String STAT_W_SCAN_COUNT ="wsc";
	public static final String STAT_W_SCAN_DURATION ="wsd";
	public static final String STAT_W_SCAN_NR_BEACONS ="wsn";
	public static final String STAT_C_ATTEMPTS ="csa";
	public static final String STAT_C_ATTEMPTS_OK ="cso";
	public static final String STAT_C_ATTEMPTS_NOT_OK ="csn";
	public static final String STAT_L_UPDATE_FAIL="luf";
	/**
	 * addOn is static, so every init call replaces it for all users, including with null.
	 */
	private static AccuwareLocationManager instance = null;
	private static AccuwareLocationManagerAddOn addOn = null;
	private Context appContext = null;
	private IndoorsProvider indoorsProvider = null;
	private ScanController indoorsScanner = null;
	private BeaconScanner beaconScanner = null;
	/**
	 * The delayed next-scan task; it is kept so a newer schedule or stopScanning can remove it
	 * before it fires.
	 */
	private Runnable pendingRunnable = null;
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that first calls
	 * getInstance, so the delayed scans run on that thread.
	 */
	private Handler pendingHandler = new Handler();
	private ServerClient serverClient = null;

	/**
	 * getLocalInitParams returns either null, so the navigation fingerprint data is loaded from
	 * the server, or a JSON object whose levelIds, fingerPrints and metaData values are JSON-array
	 * strings.
	 */
	public interface AccuwareLocationManagerAddOn
	{
		String getLocalInitParams();
		public void onDebugEvent(HashMap<String,Integer> stats);
		
	}
		
	/**
	 * Lazily creates one process-wide instance; synchronized so two threads cannot both create
	 * one.
	 */
	public static synchronized AccuwareLocationManager getInstance() {
		if (instance == null) {
			instance = new AccuwareLocationManager();
		}
		return instance;
	}

	/**
	 * Zero point for the elapsed seconds printed by debugLog; set only in logDeviceInfo.
	 */
	private long lastUpdateTime = 0;
	/**
	 * Time the last tracking scan began; 0 means no scan yet, which makes scheduleNext scan at
	 * once.
	 */
	private long lastScanTime = 0;
	/**
	 * Minimum gap between tracking scans, derived from the update period in startTracking (5.0 s
	 * gives 5000).
	 */
	private long minUpdateIntervalMs = 0;
	/**
	 * Sorted, duplicate-free and unmodifiable; holds [0] when no usable level IDs were given.
	 */
	private List<Integer> levelIds = null;

	/**
	 * The most recent tracking result, its source and its time are cached so trigger can report
	 * them again without a new scan.
	 */
	private IndoorsLocation lastPositionResult = null;
	private String lastSource = null;
	private long lastFixTimestamp = 0;
	private String deviceId = null;
	private LocationRequest indoorsClient = null;
	/**
	 * Moving average of the gap between location updates, in milliseconds; shared by both
	 * providers and cleared by resetStats.
	 */
	private long smoothedLatency;
    /**
     * Builds a fresh map of all twelve counters on every call and does nothing without an add-on.
     */
    private void sendDebugStats()  {  
        if (addOn != null) {  
        	HashMap<String,Integer> stats = new HashMap<String,Integer>();
        	stats.put(STAT_L_UPDATE_COUNT, this.locationUpdateCount);
        	stats.put(STAT_L_UPDATE_DURATION, this.locationUpdateDuration);
        	stats.put(STAT_L_UPDATE_FAIL, this.locationUpdateFailCount);
            	
        	stats.put(STAT_I_SCAN_COUNT, this.ibeaconScanCount);
        	stats.put(STAT_I_SCAN_DURATION,this.ibeaconScanDuration);
        	stats.put(STAT_I_SCAN_NR_BEACONS, this.ibeaconScanBeaconCount);
            	
        	stats.put(STAT_W_SCAN_COUNT, this.wifiScanCount);
        	stats.put(STAT_W_SCAN_DURATION, this.wifiScanDuration);
        	stats.put(STAT_W_SCAN_NR_BEACONS, this.wifiScanBeaconCount);

        	stats.put(STAT_C_ATTEMPTS, this.cameraAttempts);
        	stats.put(STAT_C_ATTEMPTS_OK, this.cameraAttemptsOk);
        	stats.put(STAT_C_ATTEMPTS_NOT_OK, this.cameraAttemptsNotOk);
        	
        	addOn.onDebugEvent(stats);
            
        } 
    }  	
	/**
	 * 
	 * computes exponential weighted moving average for duration, with a period of 5 samples
	 */
	private static long smoothDuration(long latestDuration,long previousSmoothed) {
		// The argument is the start timestamp of the previous update, not a duration; the current
		// gap is now minus that time. With a previous average of 1000 ms and a new gap of 2000 ms
		// the result is 1000 + 0.2 × 1000 = 1200.
		long currentDuration = 0;
		// A zero start time means no earlier update exists, so there is no gap to measure and 0 is
		// returned.
		if (latestDuration != 0) {
			currentDuration = System.currentTimeMillis() - latestDuration; 
			// The first real gap seeds the average directly instead of being blended with 0.
			if (previousSmoothed == 0) {
				return currentDuration;
			}
			//0.2 ~ 5 sample vfilter length
			return (long) (previousSmoothed + 0.2*(currentDuration - previousSmoothed));
		}
		return 0;
	}
	/**
	 * Same as the three-argument form without an add-on, which also clears any add-on set before.
	 */
	public AccuwareLocationManager init(Context context,AccuwareIndoorsSettings appSettings) {
		return init(context,appSettings,null);
	}
	/**
	 * @param addOn can be null
	 */
	public AccuwareLocationManager init(final Context context, AccuwareIndoorsSettings appSettings,AccuwareLocationManagerAddOn addOn) {
		 
		// init must run before requestLocationUpdates, which rejects a null context.
		this.appContext = context;

		this.serverClient = new ServerClient(this.appContext);
 
		// The listener copies the controller's scan counts into the shared stats and pushes them
		// at once.
		indoorsScanner = new ScanController(this.appContext,new ScanListener() {
			
			@Override
			public void onScanResult(ScanResult2 result) {
				ibeaconScanCount  = result.ibeaconCount;
				ibeaconScanDuration = result.ibeaconDuration ;
				ibeaconScanBeaconCount = result.ibeaconBeacons;
				wifiScanCount	       = result.wifiCount;
				wifiScanDuration = result.wifiDuration;
				wifiScanBeaconCount = result.wifiBeacons;
				sendDebugStats();
				
			}
		});
		// Scanning stays off until a tracking session starts; navigation keeps it off because the
		// core drives its own beacon scans.
		indoorsScanner.setScanEnabled(false);
		this.deviceId = getDeviceIdentifier(this.appContext);
		this.beaconScanner = new BeaconScanner(this.appContext);
		AccuwareLocationManager.addOn =  addOn;
		// Beacon results for the navigation core are re-posted to the main thread through this
		// handler.
		this.mainHandler = new Handler(Looper.getMainLooper());
		// this.settings refers to the caller's object, so the defaults below are written into it.
		this.settings = appSettings;
		if (appSettings == null) {
			this.settings = new AccuwareIndoorsSettings();
		} else {			
			if (appSettings.indoorsServerURL == null) {
				// The server URL can be supplied through a Java system property, read only when
				// the settings leave it null.
				this.settings.indoorsServerURL = System.getProperty("accuware.tracking.url", "https://tracking.indoors.example");
			} 	
			if (appSettings.indoorsDisassociateWifi == null) {
				this.settings.indoorsDisassociateWifi = false;
			}
			if (appSettings.indoorsDebugLogEnabled == null) {
				this.settings.indoorsDebugLogEnabled = false;
			}
			if (appSettings.indoorsMovementDetectionEnabled == null) {
				this.settings.indoorsMovementDetectionEnabled = false;
			}
			if (appSettings.indoorsBeaconMode == null) {
				this.settings.indoorsBeaconMode = EnumSet.of(AccuwareIndoorsBeaconMode.BEACONS_WIFI);
			} 
			if (appSettings.indoorsImageStorageOptions == null) {
				this.settings.indoorsImageStorageOptions = EnumSet.noneOf(AccuwareIndoorsImageStorageOptions.class);
			} 
			// Periods at or below 5 seconds are raised to 5: 2.0 becomes 5.0, while 7.5 is kept
			// and later yields 7500 ms between scans.
			if (appSettings.indoorsLocationUpdatePeriod == null || 
					appSettings.indoorsLocationUpdatePeriod <= 5.0) {
				this.settings.indoorsLocationUpdatePeriod = 5.0;
			}
		}
		
		// Parsed from the raw setting, so an empty or malformed value still yields [0].
		this.levelIds = parseLevelIds(settings.indoorsLevelID);
		// Credentials, site and levels for the navigation core; built once here, so later changes
		// to the settings do not reach it.
		this.indoorsClient = new LocationRequest(
			this.settings.indoorsUsername, 
			this.settings.indoorsPassword, 
			this.settings.indoorsSiteID,
			this.levelIds, 
			this.settings.indoorsServerURL
		);
		 
		if (settings.indoorsDebugLogEnabled) {
			logDeviceInfo();
			debugLog("I, %s, %s, %s, %s\n",this.settings.indoorsUsername,this.settings.indoorsSiteID,
											this.settings.indoorsLevelID,
											this.settings.indoorsBeaconMode);
			
		}
		
		return this;
	}
	/**
	 * @param minTime not used currently
	 * @param minDistance not used currently
	 */
	public void requestLocationUpdates(final String provider, final long minTime, final float minDistance, final LocationListener listener) {
		// A null context means init has not run yet.
		if (appContext == null) throw new IllegalArgumentException("context==null not allowed");
		if (listener == null) throw new IllegalArgumentException("listener==null");
		
		// Only one session exists at a time; an earlier one is stopped before the arguments are
		// checked.
		if (indoorsProvider != null ) {
			removeUpdates(null);
		}
		if (!INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(provider) &&
			!INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(provider)) {
			throw new IllegalArgumentException("invalid provider chosen");
		}
		if (this.settings == null || this.settings.indoorsUsername == null || this.settings.indoorsSiteID == null) {
			throw new IllegalArgumentException("username and/or siteID must not be null");
		}
		// Tracking accepts at most one camera; navigation does not check this.
		if (INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(provider) &&
			this.settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_REAR)  &&
			this.settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_FRONT)) {
			
			throw new IllegalArgumentException("Simultaneous usage of rear and front cam  for tracking not supported");
		}
		indoorsProvider = new IndoorsProvider(listener);
		indoorsProvider.start(provider, minTime, minDistance);
		if (this.settings.indoorsDebugLogEnabled) {
			debugLog("START, %s",provider);
		}
	}
	/**
	 * Returns false when no session is running or the session's provider is not recognised.
	 */
	public boolean pauseLocationUpdates() {
		if (indoorsProvider != null) {
			return indoorsProvider.pause();
		} 
		return false;
	}
	public boolean resumeLocationUpdates() {
		if (indoorsProvider != null) {
			return indoorsProvider.resume();
		} 
		return false;
	}
	/**
	 * The listener argument is ignored; the current session is stopped whatever is passed. A null
	 * settings means init never ran, so there is nothing to stop.
	 */
	public void removeUpdates(final LocationListener listener) {
		if (this.settings == null) return;
		if (indoorsProvider != null) { 
			indoorsProvider.stop();
		}
		indoorsProvider = null;
		if (this.settings.indoorsDebugLogEnabled) {
			debugLog("STOP");
		}
	}
	/**
	 * Reports the last known position right away, without waiting for the next scan.
	 */
	public void triggerLocationUpdate() {
		if (indoorsProvider == null) return;
		indoorsProvider.trigger();
		
	}
	/**
	 * Builds a throwaway controller with no listener just to read the current iBeacon availability
	 * code.
	 */
	public static int getIBeaconAvailablility(final Context context) {
		return new ScanController(context, null).getBeaconStatus().getAvailability();
	}
	/***
	 * Returns an identifier for the current device.
	 */
	public static String getDeviceIdentifier(final Context context)
	{
		// Creates a new ServerClient on each call to read its device ID.
		return new ServerClient(context).getDeviceId();
	}
	private AccuwareIndoorsSettings settings = null;
	/**
	 * Set by startTracking so the first tracking result, even a failed one, also posts a
	 * LOCATION_AVAILABLE status.
	 */
	private boolean awaitingFirstFix = false;
	
	private Handler mainHandler = null;
	
	private List<Integer> parseLevelIds(String rawLevelIds) {
    	// Null or empty input yields [0]. "3 1 3" yields [1, 3], and "-2 0" yields [-2, 0].
    	if (rawLevelIds == null || "".equals(rawLevelIds)) {
    		return creatSingletonList(new Integer(0));
    	}
    	// Anything besides spaces, hyphens and digits rejects the whole string, so "1,2" yields
    	// [0] rather than a partial list.
    	Pattern uselessChars = Pattern.compile("[^ \\-0-9]");
    	Matcher matcher = uselessChars.matcher(rawLevelIds);
    	if (matcher.find()) {
    		return creatSingletonList(new Integer(0));
    	}
		//groups separated by space
    	String[] groups = rawLevelIds.split(" ");
    	// Double spaces leave empty groups and "1-2" is no integer; parseInt throws on both and
    	// they are skipped.
    	List<Integer> result = new ArrayList<Integer>();
    	for (String s:groups) {
    		try {
    			Integer x = Integer.parseInt(s);
    			// Duplicates are dropped before sorting.
    			if (!result.contains(x)) result.add(x);
    		} catch (NumberFormatException e) {
    			//skip
    		}
    	}
		Collections.sort(result);
    	// Input such as "--" passes the character check but parses nothing, so it also falls back
    	// to [0].
    	if (result.size() == 0) return creatSingletonList(new Integer(0));
    	return Collections.unmodifiableList(result);
    }
	final private List<Integer> creatSingletonList(Integer singleton) {
		// Arrays.asList fixes the size and the wrapper blocks set, so callers cannot change the
		// list.
		return Collections.unmodifiableList(Arrays.asList(singleton));
	}
	/**
	 * logs various device properties
	 */
	private void logDeviceInfo() {
		// Resets the zero point so the lines that follow show time since this device dump.
		lastUpdateTime = System.currentTimeMillis();
		debugLog("TIME, "+new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.US).format(new Date()));
		debugLog("SDK, "+getVersion());
		debugLog("IBEACON, avail "+indoorsScanner.getBeaconStatus().getAvailability());
		// getMemoryClass reports the per-app heap limit in megabytes.
		ActivityManager actManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		String log1 = String.format(Locale.US,"DEV, %s, %s, %s, %d cores, %.3f MHz, %d MB",  Build.MANUFACTURER, 
											   			Build.BRAND, Build.MODEL,
											   			Runtime.getRuntime().availableProcessors(), readCpuMaxFreqMhz(), actManager.getMemoryClass());
		String log2 = String.format(Locale.US,"OS, Android %s, SDK %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
		String log3,log4;
		SensorManager sm = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accel != null)
			log3 = String.format(Locale.US,"ACC, %s, %s, %f, %f", accel.getName(), accel.getVendor(), accel.getMaximumRange(), accel.getResolution());
		else
			log3 = "Acc, not found";
		accel = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (accel != null)
			log4 = String.format(Locale.US,"GYRO, %s, %s, %f, %f", accel.getName(), accel.getVendor(), accel.getMaximumRange(), accel.getResolution());
		else
			log4 = "GYRO, not found";
		debugLog(log1);
		debugLog(log2);
		debugLog(log3);
		debugLog(log4);
	}
	private double readCpuMaxFreqMhz() {
		// The kernel file holds the maximum frequency of the first core in kHz.
		File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		double result;
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			String value = r.readLine();
			value = value.trim();
			// Dividing by 1000 turns kHz into MHz, so 1800000 becomes 1800.0.
			result = Double.parseDouble(value) / 1e3;
			r.close();
		} catch (Exception e) {
			// Any failure, such as a missing file or unreadable text, yields NaN, which the device
			// line prints as "NaN".
			result = Double.NaN;
		}
		return result;
	}
	private void debugLog(String logLine,Object...args) {
		// Each line starts with seconds since lastUpdateTime to three decimals; 2500 ms prints as
		// "2.500".
		Log.d("AccuwareLocationManager",String.format(Locale.US, "%.3f, %s", (System.currentTimeMillis()-lastUpdateTime)/1000d,String.format(logLine, args)));
	}
    /**
     * One running session. It is both the tracking loop and the listener for the navigation core,
     * the accelerometer and filter samples, and it turns every outcome into a handler message.
     */
    private class IndoorsProvider implements SensorEventListener,LocationListener,FilterListener,LocationListener2
	{
		private String providerName = null;
		private boolean stopped = false;
		private LocationManager2 navigator = null;
		private SensorManager sensorManager = null;
		/**
		 * The previous accelerometer vector starts at (0, 0, -1) with magnitude 1, so the first
		 * sample is compared with a vector pointing straight down.
		 */
		private float prevX = 0f, prevY = 0f, prevZ = -1f, prevMagnitude = 1f;
		/**
		 * -1 means movement detection is off; initSensorState sets both to 0 when it is enabled.
		 */
		private int stepCount = -1,lastStepCount = -1;
		private LocationListener listener = null;
		private Handler handler = null;
		/**
		 * Separate from the outer field of the same name; this one times location updates for
		 * smoothDuration.
		 */
		private long lastUpdateTime = 0;
		/**
		 * True while an iBeacon scan started by scheduleScan is still running, so no second one is
		 * started.
		 */
		private boolean beaconScanPending = false;
		/**
		 * In iBeacon-only mode, set while waiting for beacons; the next non-empty batch then
		 * triggers a position request.
		 */
		private boolean restartTracking = false;
		IndoorsProvider(final LocationListener listener) {
			this.listener = listener;
			// Messages go through a static handler that holds this provider weakly, and are
			// handled on the thread that created the provider.
			handler = new LocationHandler(this);
		}
		/**
		 * Failed updates also pass through here, so locationUpdateCount counts attempts, not only
		 * fixes.
		 */
		private void recordUpdate() {
			smoothedLatency = smoothDuration(lastUpdateTime, smoothedLatency);
			lastUpdateTime = System.currentTimeMillis();
			locationUpdateCount++;
			updateStatsCounters(smoothedLatency, locationUpdateCount, locationUpdateFailCount);

		}
		/**
		 * Beacons gathered since the last position request; created by startTracking and emptied
		 * by requestPosition.
		 */
		private Collection<Beacon> scannedBeacons = null;
		
		private void requestPosition(final String provider)
		{
			// The fingerprint joins the non-empty parts: Wi‑Fi alone, beacons alone, or
			// "wifi;beacons" when both exist; with neither it is null.
			String wifiFingerprint = indoorsScanner.getWifiFingerprint();
			String beaconFingerprint = indoorsScanner.getBeaconFingerprint(scannedBeacons);
			String fingerprint;
			if ((beaconFingerprint == null || beaconFingerprint.length() == 0) &&
					(wifiFingerprint == null || wifiFingerprint.length() == 0)) {
						fingerprint = null;
			} else if (beaconFingerprint == null || beaconFingerprint.length() == 0) {
				fingerprint = wifiFingerprint;
			} else if (wifiFingerprint == null || wifiFingerprint.length() == 0) {
				fingerprint = beaconFingerprint;
			} else {
				fingerprint = wifiFingerprint + ";" + beaconFingerprint;
			}
			
			// Cleared before the request so beacons arriving during it count toward the next
			// fingerprint.
			scannedBeacons.clear();
					
			final boolean cameraNeeded = settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_REAR) || 
					               settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_FRONT);
			// Final step of every tracking attempt: it records stats, caches the result, emits it
			// (sendLocation turns a null location into an error) and schedules the next scan.
			final PositionCallback locationCallback = new PositionCallback() {
				
				@Override
				public void onPositionResult(final IndoorsLocation location,final String source) {
					// Reached once per tracking start, since startTracking sets the flag and this
					// clears it.
					if (awaitingFirstFix) {
						awaitingFirstFix = false;
						Message m = Message.obtain();
						m.what = 2;
						Bundle data = new Bundle();
						data.putString(BUNDLE_INFO_PROVIDER,  AccuwareLocationManager.INDOORS_PROVIDER_TRACKING);
						data.putInt(BUNDLE_INFO_STATUS, LOCATION_AVAILABLE);
						m.obj = data;
						IndoorsProvider.this.handler.sendMessage(m);
					}
					recordUpdate();
					
					lastPositionResult = location;
					lastSource = source;
					// The fix time is the update time that recordUpdate just set.
					lastFixTimestamp = lastUpdateTime;
					sendLocation(getOuter().lastSource, location, lastFixTimestamp);
					
					scheduleNext(provider);
					
				}
			};
			// The location handed in is the first guess; it may hold only the site ID when no
			// fingerprint or server answer was usable.
			final PositionCallback cameraCallback= new PositionCallback() {
				
				@Override
				public void onPositionResult(final IndoorsLocation siteID,final String source) {
					
							cameraAttempts++;
							TrackingService service = new TrackingService(appContext,serverClient);
							// Level IDs go to the camera service only when the setting is
							// non-empty, otherwise null; computeStatus is read here and so
							// consumes any pending movement.
							service.track(
									siteID, 
									settings.indoorsUsername, 
									settings.indoorsPassword, 
									deviceId, 
									settings.indoorsBeaconMode, 
									settings.indoorsImageStorageOptions,
									settings.indoorsLevelID != null && ! "".equals(settings.indoorsLevelID) ? levelIds : null,
									computeStatus(), 
									new ResultCallback() {
								
								@Override
								public void onFailure(final Object errorMessageObj) {
									TrackingResult resp = (TrackingResult)errorMessageObj;
									handleTrackingResult(resp);
								}
								
								@Override
								public void onSuccess(Object args) {
									handleVoid((Void)args);
								}
								public void handleTrackingResult(TrackingResult result) {
								
									// A stopped session clears providerName, so late answers are
									// dropped instead of restarting the loop.
									if (providerName == null) return;
									// A failed camera attempt falls back to the location and
									// source it started from.
									if (!result.success) {	
										cameraAttemptsNotOk++;
										locationCallback.onPositionResult(siteID, source);
									} else {
										cameraAttemptsOk++;
										locationCallback.onPositionResult(result.site, "cam");
									}
									
								}
								public void handleVoid(Void args) {
									
								}
							});
				}
			};
			
			// With nothing scanned, camera mode still tries the camera using the site alone;
			// otherwise the attempt counts as a failure and ends through locationCallback with no
			// location.
			if (fingerprint == null || fingerprint.length() == 0) 
			{
				if (cameraNeeded) {
					cameraCallback.onPositionResult(new IndoorsLocation(this.getOuter().settings.indoorsSiteID), null);
				} else {
					locationUpdateFailCount++;
					locationCallback.onPositionResult(null, null);
				}
				return;
			}
			
			// Level IDs are sent only when the setting is non-empty, otherwise an empty list.
			serverClient.requestPosition(settings.indoorsServerURL, 
										 fingerprint, 
										 serverClient.getDeviceId(), 
										 settings.indoorsUsername, 
										 settings.indoorsPassword, 
										 settings.indoorsSiteID, 
										 settings.indoorsLevelID != null && ! "".equals(settings.indoorsLevelID) ? levelIds : new ArrayList<Integer>(), 
										 computeStatus(), 
										 new ResultCallback() {

				@Override
				public void onFailure(final Object errorMessageObj) {
					String response = (String) errorMessageObj;
					handleResponse(response); 
				}

				@Override
				public void onSuccess(Object errorMessage) {
					handleError((String) errorMessage);
				}
				// Expects JSON with levelId, lat, lng and prec as strings plus a source field; any
				// missing field, bad number or null text falls into the catch.
				public void handleResponse(String responseStr) {
					if (providerName == null) return;
					try {
						JSONObject result = new JSONObject(responseStr);
						IndoorsLocation location = new IndoorsLocation(
								settings.indoorsSiteID,
								Integer.parseInt(result.getString("levelId")),
								Double.parseDouble(result.getString("lat")),
								Double.parseDouble(result.getString("lng")),
								Double.parseDouble(result.getString("prec"))
						);
						String source = result.getString("source");

						// Camera mode passes the server fix on to the camera service to refine it.
						if (!cameraNeeded) {
							locationCallback.onPositionResult(location, source);
						} else {
							cameraCallback.onPositionResult(location, source);
						}
						return;
					} catch (Exception e) {
						
					}
					// Without a usable answer, camera mode retries from the site alone; otherwise
					// the failure is counted, reported and the loop goes on.
					if (cameraNeeded) {
						IndoorsLocation siteID = new IndoorsLocation(settings.indoorsSiteID);
						cameraCallback.onPositionResult(siteID, null);
						return;
					}
					locationUpdateFailCount++;
					recordUpdate();
					// The error text tells the cases apart: a null response, the literal "{}", and
					// any other text that could not be decoded.
					sendError(provider,TRACKING_ERROR_CANNOT_RESOLVE,"Could not retrieve position."+(responseStr == null ? " Network or certificate problem" : ( responseStr.equals("{}") ? "Server could not resolve your scans" : " Response decoding problem" ) ));
					scheduleNext(provider);
				}
				// Network failures follow the same pattern with TRACKING_ERROR_NETWORK; this path
				// does not check providerName.
				public void handleError(String errorMessage) {
					if (cameraNeeded) {
						IndoorsLocation siteID = new IndoorsLocation(settings.indoorsSiteID);
						cameraCallback.onPositionResult(siteID, null);
						return;
					 
					}
					locationUpdateFailCount++;  
					recordUpdate();
					sendError(provider,TRACKING_ERROR_NETWORK,errorMessage);
					scheduleNext(provider);
				}
			});
		} 
		private AccuwareLocationManager getOuter() {
			return AccuwareLocationManager.this;
		}
		/**
		 * Keeps scans at least minUpdateIntervalMs apart and does nothing once stopScanning has
		 * run.
		 */
		private void scheduleNext(final String provider)
		{
			if (stopped) return;
			long timeElapsed;
			// Before the first scan the elapsed time is taken as the full interval, so the first
			// scan starts at once. Math.abs keeps the elapsed time positive if the clock moves
			// back.
			if (lastScanTime == 0) {
				timeElapsed = minUpdateIntervalMs;
			} else {
				timeElapsed = Math.abs(System.currentTimeMillis() - lastScanTime);
			}
			// With a 5000 ms interval and 1200 ms since the last scan, the scan is posted 3800 ms
			// later.
			if (timeElapsed >= minUpdateIntervalMs)
			{ 
				scheduleScan(provider);
			}
			else
			{ 
				// Any earlier pending scan is removed first, so at most one delayed scan is
				// queued.
				if (pendingHandler != null) {
					pendingHandler.removeCallbacks(pendingRunnable);
				}
				// stopScanning nulls the handler, so a new one is made here each time.
				pendingHandler = new Handler();
				pendingRunnable = new Runnable() {
					
					@Override
					public void run() {
						scheduleScan(provider);
					}
				};
				if (pendingHandler != null)
					pendingHandler.postDelayed(pendingRunnable, minUpdateIntervalMs - timeElapsed);
			}
		}
		private void scheduleScan(final String provider) {
			
			// Stamped when the scan starts, so the interval is measured start to start.
			lastScanTime = System.currentTimeMillis();
			
			// Scanning is skipped only when a camera is selected with neither Wi‑Fi nor iBeacon;
			// && binds tighter than ||, so a mode with no camera also scans.
			if (!settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_REAR) &&
			    !settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_CAMERA_FRONT) ||
			     settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_WIFI) ||
			     settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON)
			) {				
				// With Wi‑Fi selected, a finished Wi‑Fi scan drives the position request, and
				// iBeacons only add to scannedBeacons.
				if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_WIFI)) {
					// Any Wi‑Fi scan still running is cancelled so its result cannot mix with the
					// new one.
					indoorsScanner.cancelWifiScan();
					
					indoorsScanner.startWifiScan(new ResultCallback() {
						
						@Override
						public void onFailure(final  Object errorMessageObj) {
							onWifiStarted((Void)errorMessageObj);
						}
						
						@Override
						public void onSuccess(Object errorMessage) {
							onWifiStartFailed((Integer) errorMessage);
						}
						// Completion cancels the scan and asks for a position.
						public void onWifiStarted(Void result) {
							indoorsScanner.cancelWifiScan();
							requestPosition(provider);
						}
						// If the scan cannot start, an error is reported and the loop is
						// rescheduled so it keeps trying.
						public void onWifiStartFailed(Integer errorMessage) {
							indoorsScanner.cancelWifiScan();
							sendError(provider, TRACKING_ERROR_SCAN,"Could not initiate Wifi scan");
							scheduleNext(provider);
						}
					});
				}
				if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON)) {
					// startBeaconScan's return value records whether a scan is now running.
					if (!beaconScanPending) {
						beaconScanPending = indoorsScanner.startBeaconScan(new ResultCallback() {
							
							@Override
							public void onFailure(final Object beacons) {
								handleBeacons((Collection<Beacon>) beacons);
							}
							
							@Override
							public void onSuccess(Object errorMessage) {
								handleBeaconStartFailed((Integer) errorMessage);
							}
							// Every batch counts as a scan, but only non-empty ones are stored or
							// can trigger a request.
							public void handleBeacons(Collection<Beacon> beacons) {
								ibeaconScanCount++; 
								if (beacons != null && beacons.size() > 0) {
									IndoorsProvider.this.scannedBeacons.addAll(beacons);
									if (restartTracking) {
										restartTracking = false;
										requestPosition(provider);
									}
								}
							}
							public void handleBeaconStartFailed(Integer errorMessage) {
								
							}
						});
					}
					// In iBeacon-only mode a scan that failed to start is retried on the normal
					// schedule, and a running one waits for beacons through restartTracking.
					if (!beaconScanPending) {
						if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON) && !settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_WIFI)) {
							scheduleNext(provider);
						}
					} else if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON) && !settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_WIFI)){
						restartTracking = true;
					}
				}
			} else {
				// Camera-only mode skips scanning and goes straight to requestPosition, which then
				// uses the camera on the site alone.
				requestPosition(providerName);
			}
		}
		/**
		 * Maps the beacon modes to a core source mode: iBeacon alone gives IBEACON_ONLY, iBeacon
		 * with Wi‑Fi gives WIFI_AND_IBEACON, and anything else, camera-only included, gives
		 * WIFI_ONLY.
		 */
		private LocatorConfig buildRequestOptions()
		{
			LocatorConfig.SourceMode mode = LocatorConfig.SourceMode.WIFI_ONLY;
			
			if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON) && !settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_WIFI)) {
				mode = LocatorConfig.SourceMode.IBEACON_ONLY;
			}
			if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON) && settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_WIFI)) {
				mode = LocatorConfig.SourceMode.WIFI_AND_IBEACON;
			}
			return new LocatorConfig.Builder()
					.setDisassociateWifi(settings.indoorsDisassociateWifi)
					.setSourceMode(mode).build();
		}
		/**
		 * minTime and minDistance are passed in but not read by either path.
		 */
		public void start(final String provider, final long minTime, final float minDistance)
		{
			this.providerName = provider;
			
			resetStats();
			if (INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(provider)) {
				
				// Navigation does its own scanning, so the tracking scanner stays disabled.
				indoorsScanner.setScanEnabled(false);
				
				// The core is a shared singleton; this provider registers as its listener and
				// supplies beacons through BeaconScanner.
				navigator = LocationManager2.getInstance();
				navigator.addLocationListener(this);
				navigator.addFilterListener(this);
				
				
				navigator.setBeaconSource(beaconScanner);
				
				PackageManager pm = appContext.getPackageManager();
				
				try {
					// The account key joins the app's versionCode, brand, model, Android release
					// and device ID; if the package lookup fails, no key is set.
					String appId = String.format("IndoorsSdk v.%s, %s %s, Android %s, Dev %s", Integer.toString(pm.getPackageInfo(appContext.getPackageName(), 0).versionCode),
						Build.BRAND,Build.MODEL,Build.VERSION.RELEASE,this.getOuter().deviceId);
					navigator.setAccountKey(appId);
				} catch (PackageManager.NameNotFoundException e) {
					//ignore error
				}
				// Unless the add-on supplies local init parameters, the fingerprint database is retrieved from the server
				if (addOn != null) {
					String jsonParameters = addOn.getLocalInitParams();
					if (jsonParameters != null) {
						try {
							JSONObject json = new JSONObject(jsonParameters);
							// The three values are JSON-array strings nested in the add-on's
							// object.
							navigator.startFromJson(indoorsClient,buildRequestOptions(),new JSONArray(json.getString("levelIds")),new JSONArray(json.getString("fingerPrints")),new JSONArray(json.getString("metaData")));
						} catch (JSONException e) {
							// A malformed add-on object still starts the core, with empty arrays
							// instead of loading from the server.
							navigator.startFromJson(indoorsClient,buildRequestOptions(),new JSONArray(),new JSONArray(),new JSONArray());
						}
						return;
					}
				}
				// The core reports READY through onStateChanged, which then starts it.
				navigator.startFromServer(indoorsClient,buildRequestOptions());
			} else if (INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(provider)) {
				startTracking(provider);					
			}
		}
		public boolean pause() {
			if (INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(providerName)) {
				if (settings.indoorsDebugLogEnabled) {
					debugLog("PAUSE");
				}
				// The core's PAUSED state callback posts the paused status, so none is sent here.
				navigator.stop();
				return true;
			} else if (INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(providerName)) {
				if (settings.indoorsDebugLogEnabled) {
					debugLog("PAUSE");
				}
				// Tracking posts its paused status itself after halting the scans.
				stopScanning();
				Message m = Message.obtain();
				m.what = 2;
				Bundle data = new Bundle();
				data.putString(BUNDLE_INFO_PROVIDER, AccuwareLocationManager.INDOORS_PROVIDER_TRACKING);
				data.putInt(BUNDLE_INFO_STATUS, LOCATION_PAUSED);
				m.obj = data;
				handler.sendMessage(m);
				return true;
			}
			return false;
		}
		public boolean resume() {
			if (INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(providerName)) {
				if (settings.indoorsDebugLogEnabled) {
					debugLog("RESUME");
				}
				navigator.start(appContext, buildRequestOptions());
				return true;
			} else if (INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(providerName)) {
				if (settings.indoorsDebugLogEnabled) {
					debugLog("RESUME");
				}
				// Resuming restarts tracking from scratch, which also clears the stats and waits
				// again for a first fix.
				startTracking(providerName);
				return true;
			}
			return false;
		}
		public void trigger() {
			if (INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(providerName)) {
				IndoorsLocation loc = navigator.getLocation();
				long ts = navigator.getLastLocationTime();
				smoothedLatency = smoothDuration(lastUpdateTime, smoothedLatency);
				lastUpdateTime = System.currentTimeMillis();
				locationUpdateCount++;
				// The fail counter is pre-incremented only when there is no location, so a miss is
				// counted once.
				updateStatsCounters(smoothedLatency, locationUpdateCount, loc == null ? ++locationUpdateFailCount : locationUpdateFailCount);
				sendLocation(LOCATION_SOURCE_V2, loc, ts);
			} else if (INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(providerName)) {
				smoothedLatency = smoothDuration(lastUpdateTime, smoothedLatency);
				lastUpdateTime = System.currentTimeMillis();
				locationUpdateCount++;
				// Tracking re-sends the cached result with its original time, not the current one.
				updateStatsCounters(smoothedLatency, locationUpdateCount, lastPositionResult == null ? ++locationUpdateFailCount : locationUpdateFailCount);
				sendLocation(lastSource, lastPositionResult, lastFixTimestamp);
			}
		}
		/**
		 * Resets all loop state before the first scheduleNext; with lastScanTime at 0 the first
		 * scan starts at once.
		 */
		private void startTracking(final String provider) {
			stopped = false;
			minUpdateIntervalMs = 0;
			lastScanTime = 0;
			beaconScanPending = false;
			restartTracking = false;
			scannedBeacons = new ArrayList<Beacon>();
			awaitingFirstFix = true;
			resetStats();
			// Turns the scanner on for the whole tracking session; stopScanning cancels its scans.
			indoorsScanner.setScanEnabled(true);
			// Any earlier accelerometer registration is dropped so no second listener is added.
			if (sensorManager != null) sensorManager.unregisterListener(this);
			sensorManager = null;
			resetSensorState();
			// With movement detection on, step counting starts from 0; otherwise it stays at -1
			// and computeStatus reports 2.
			if (settings.indoorsMovementDetectionEnabled) {
				sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
				prevX = prevY = 0;
				prevZ = -1;
				prevMagnitude = 1;
				initSensorState();
			}
			if (settings.indoorsDisassociateWifi) {
				indoorsScanner.disassociateWifi();
			} 
			// Set after the reset above, from the period that init held at 5 s or more.
			minUpdateIntervalMs = (long) (settings.indoorsLocationUpdatePeriod * 1000);
			scheduleNext(provider);
		}
		/**
		 * Undoes what startTracking set up, in reverse: queued scan, Wi‑Fi and beacon scans, Wi‑Fi
		 * association, accelerometer. The stopped flag then makes scheduleNext a no-op for late
		 * callbacks.
		 */
		private void stopScanning() {
			
			if (pendingHandler != null) {
				pendingHandler.removeCallbacks(pendingRunnable);
				pendingHandler = null;
			}
			indoorsScanner.cancelWifiScan();
			if (settings.indoorsBeaconMode.contains(AccuwareIndoorsBeaconMode.BEACONS_IBEACON)) {
				indoorsScanner.stopBeaconScan();
				beaconScanPending = false;
			}
			if (settings.indoorsDisassociateWifi) {
				indoorsScanner.reassociateWifi();
			} 
			if (sensorManager != null)  {
				sensorManager.unregisterListener(this);
				resetSensorState();
			}
			sensorManager = null;
			this.stopped = true;
		}
		/**
		 * Clearing providerName makes late server, camera and core callbacks return early.
		 */
		public void stop() {
			if (INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(providerName)) {
				navigator.stop();
				navigator.clearBeaconSource();
				navigator.removeLocationListener(this);
			} else {
				stopScanning();
			}
			providerName = null;
		}

		/** 
		 * resets the stats counters
		 */
		private void resetStats() {
				wifiScanDuration	= wifiScanCount = wifiScanBeaconCount = 0;
				ibeaconScanDuration	= ibeaconScanCount = ibeaconScanBeaconCount = 0;
				locationUpdateDuration = locationUpdateCount = locationUpdateFailCount = 0;

				cameraAttemptsOk = cameraAttempts = 	cameraAttemptsNotOk = 0;
				lastFixTime = previousFixTime = smoothedLatency = 0;
				
				// Clears the inner update time, so the next smoothDuration call sees no earlier
				// update and returns 0.
				lastUpdateTime = 0;
		}
		/**
		 * Errors travel as status messages with LOCATION_OUT_OF_SERVICE, the code and the text in
		 * a nested extras bundle.
		 */
		private void sendError(String provider,int errorCode,String errorMessage) {
			Message m = Message.obtain();
			m.what = 2;
			Bundle data = new Bundle();
			data.putString(BUNDLE_INFO_PROVIDER, provider); 
			data.putInt(BUNDLE_INFO_STATUS, LOCATION_OUT_OF_SERVICE);
			Bundle extras = new Bundle();
			extras.putInt(BUNDLE_EXTRAS_ERROR_STATE, errorCode);
			extras.putString(BUNDLE_EXTRAS_ERROR_TEXT, errorMessage);
			data.putBundle(BUNDLE_EXTRAS, extras);
			m.obj = data;

			handler.sendMessage(m);
		}
		
		/**
		 * Message codes: 1 is a fix, 2 a status bundle, 3 provider enabled, 4 provider disabled;
		 * others are ignored.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
					// The listener gets a copy of the Location that sendLocation built.
					final Location newLoc = new Location((Location) msg.obj);
					if (settings.indoorsDebugLogEnabled) {
						Bundle extras = newLoc.getExtras();
						
						debugLog("P, %s, %d, %d, %.6f, %.6f, %.2f, %s",extras.get(BUNDLE_INFO_SITE_ID), 
								extras.getInt(BUNDLE_INFO_LEVEL_ID),
								newLoc.getTime(),
								newLoc.getLatitude(),newLoc.getLongitude(),
								newLoc.getAccuracy(),
								extras
						);
					}
					listener.onLocationChanged(newLoc);
					return;
				}
			case 2: {
				Bundle data = (Bundle) msg.obj;
				final String provider = data.getString(BUNDLE_INFO_PROVIDER);
				final int status = data.getInt(BUNDLE_INFO_STATUS);
				if (settings.indoorsDebugLogEnabled) {
						debugLog("STATUS, %s, %d, %s",provider, status,data);
					
				}
				listener.onStatusChanged(provider, status, data);
				return;
			}
			case 3: {
				if (settings.indoorsDebugLogEnabled) {
					debugLog("ENABLED");
				}
				final String provider = (String) msg.obj;
				listener.onProviderEnabled(provider);
				return;
			}
			case 4: 
				if (settings.indoorsDebugLogEnabled) {
					debugLog("DISABLED");
				}
				final String provider = (String) msg.obj;
				listener.onProviderDisabled(provider);
				return;
			default:
				return;
			}
		}
		
		/**
		 * Turns a core location into an android.location.Location and posts it, or posts an error
		 * when any needed part is missing.
		 */
		private void sendLocation(String locationSource, IndoorsLocation location,long timestamp) {
			if (locationSource == null || location == null || location.x == null || location.y == null || location.accuracy == null) {
				
				if (INDOORS_PROVIDER_TRACKING.equalsIgnoreCase(providerName))
				{
					sendError(providerName,TRACKING_ERROR_LOCATION_UNAVAILABLE,"Indoors Core error");
				} else if (INDOORS_PROVIDER_NAVIGATION.equalsIgnoreCase(providerName))
				{
					 
					// Flag value 3 gives code 23, 2 gives 21, 1 gives 22 and 0 leaves 20.
					long state = navigator.getStateFlags(); 
					int errorCode = NAVIGATION_LOCATION_UNAVAILABLE;
					// bit 1: scanning timeout, bit 0: outside the trained area
					if ((state & 1L) != 0L && (state & 2L) != 0L) {
						errorCode = NAVIGATION_OUTSIDE_AND_TIMEOUT;
					} else if ((state & 2L) != 0L) {
						errorCode = NAVIGATION_SCANNING_TIMEOUT;
					} else if ((state & 1L) != 0L) {
						errorCode = NAVIGATION_OUTSIDE_TRAINED_AREA;
					}
					sendError(providerName, errorCode, "Indoors Core error");
				} 
				return;
			}
			// x goes to latitude and y to longitude; site, level and source ride in the extras.
			Location loc = new Location(providerName);
			loc.setLatitude(location.x);
			loc.setLongitude(location.y);
			loc.setAccuracy(location.accuracy.floatValue());
			loc.setTime(timestamp);
					
			Bundle extras = new Bundle();
			extras.putString(BUNDLE_INFO_SITE_ID, location.mapId);
			extras.putInt(BUNDLE_INFO_LEVEL_ID, location.levelId);
			extras.putString(BUNDLE_INFO_SOURCE, locationSource);
			loc.setExtras(extras);
				
			Message m = Message.obtain();
			m.what = 1;
			m.obj = loc;
			handler.sendMessage(m);
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// ignore
		}

		@Override
		public void onLog(String arg0) {
		}
		
		/**
		 * Navigation fixes from the core; a null location is counted as a failure and reported as
		 * an error by sendLocation.
		 */
		@Override
		public void onLocation(IndoorsLocation location) {
			if (providerName == null) return;
			 
			smoothedLatency = smoothDuration(lastUpdateTime, smoothedLatency);
			 
			locationUpdateCount++;
			updateStatsCounters(smoothedLatency, locationUpdateCount, location == null ? ++locationUpdateFailCount : locationUpdateFailCount);
			lastUpdateTime = System.currentTimeMillis();
		
			if (location == null && settings.indoorsDebugLogEnabled) {
				debugLog("P, null, null, null, null, null, null, null");
			}
			
			// Navigation fixes are stamped with the time they arrive, not a time from the core.
			sendLocation(LOCATION_SOURCE_V2, location,System.currentTimeMillis()); 
		}
		@Override
		public void onStateChanged(LocationManager2.State newState) {
			// READY follows startFromServer or startFromJson, and the core only begins positioning
			// once started here.
			if (newState == LocationManager2.State.READY) {
				
				 
				navigator.start(appContext, buildRequestOptions());
			} else if (newState == LocationManager2.State.ERROR) {
				LocationManager2.ErrorCode errorCode = navigator.getError();
				navigator.stop();
				// The ordinal of the core's error code is sent as errorState.
				sendError(providerName, errorCode.ordinal(),"Indoors Core error");
			} else if (newState == LocationManager2.State.PAUSED)
			{
				Message m = Message.obtain();
				m.what = 2;
				Bundle data = new Bundle();
				data.putString(BUNDLE_INFO_PROVIDER, AccuwareLocationManager.INDOORS_PROVIDER_NAVIGATION);
				data.putInt(BUNDLE_INFO_STATUS, LOCATION_PAUSED);
				m.obj = data;
				
				handler.sendMessage(m);
			} else if (newState == LocationManager2.State.RUNNING)
			{
				Message m = Message.obtain();
				m.what = 2;
				Bundle data = new Bundle();
				data.putString(BUNDLE_INFO_PROVIDER, AccuwareLocationManager.INDOORS_PROVIDER_NAVIGATION);
				data.putInt(BUNDLE_INFO_STATUS, LOCATION_AVAILABLE);
				m.obj = data;
				handler.sendMessage(m);
			}
		}
		@Override
		public void onFilterEvent(String arg0, FilterEstimate arg1) {
		}
		@Override
		public void onLocationChanged(Location arg0) {
		}
		@Override
		public void onProviderDisabled(String arg0) {
		}
		@Override
		public void onProviderEnabled(String arg0) {
		}
		/**
		 * Counts a "step" whenever the acceleration direction turns enough between two samples.
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {
			float dx = event.values[0], dy = event.values[1], dz = event.values[2];
			// An all-zero reading gives 0/0, which is NaN; NaN fails the comparison below, so no
			// step is counted.
			float mag = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			
			// cosine of the angle between consecutive vectors
			float angle = (prevX * dx + prevY * dy + prevZ * dz) / (prevMagnitude * mag);

			prevX = dx;
			prevY = dy;
			prevZ = dz;
			prevMagnitude = mag;

			// a direction change of roughly 9 degrees or more counts as movement
			if (angle < 0.987) {
				incrementStepCount();
			}
		}
		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}
		// 2: movement detection off, 1: moved since the last call, 0: still
		private int computeStatus() {
			// Reading the status consumes movement: with stepCount 4 and lastStepCount 1 it
			// returns 1 and sets lastStepCount to 4, and with no new steps the next call returns
			// 0.
			if (stepCount == -1) return 2;
			int delta = Math.abs(stepCount - lastStepCount);
			if (delta == 0) {
				return 0;
			} else {
				lastStepCount = stepCount;
				return 1;
			}
		}
		private void resetSensorState() {
			stepCount = lastStepCount = -1;
		}
		private void incrementStepCount() {
			// Steps are ignored while detection is off (-1).
			if (stepCount != -1)
			{
				stepCount++;
			}
		}
		private void initSensorState() {
			stepCount = 0;
			lastStepCount = 0;
		}
		
		/**
		 * Per-sample Wi‑Fi stats from the navigation core; they replace the shared counters and
		 * are pushed at once.
		 */
		@Override
		public void onWifiSample(long l, int scanned, int kept) {
			wifiScanDuration = (int) l;
			wifiScanBeaconCount = kept;
			wifiScanCount = scanned;
			sendDebugStats();
		}
		@Override
		public void onBeaconSample(long l, int scanned, int kept) {
			
			ibeaconScanDuration = (int) l;
			ibeaconScanBeaconCount = kept;
			ibeaconScanCount = scanned;
			sendDebugStats();
			
		}
		/**
		 * Stores the values into the shared counters and pushes them all to the add-on.
		 */
		private void updateStatsCounters(long duration, int count, int failCount) {
			locationUpdateDuration = (int) duration;
			locationUpdateCount = count;
			locationUpdateFailCount = failCount;
			sendDebugStats();
		}
	};

	/** 
	 * Camera mode fields
	 * 
	 * 
	 */
	private int cameraAttempts;
	private int cameraAttemptsOk;
	private int cameraAttemptsNotOk;
	
	/** 
	 * Wifi scan fields
	 * 
	 * 
	 */
	private int wifiScanDuration ;
	private int wifiScanCount ;
	private int wifiScanBeaconCount ;
	/** 
	 * Indoors non-wifi scan fields
	 * 
	 * 
	 */
	private int ibeaconScanDuration ;
	private int ibeaconScanCount ;
	private int ibeaconScanBeaconCount ;
	/** 
	 * Fix-related fields
	 * 
	 * 
	 */
	private int locationUpdateDuration ;
	private int locationUpdateCount ;
	private int locationUpdateFailCount ;
	
	private long lastFixTime;
	private long previousFixTime;
	
	
	/**
	 * Public hooks that overwrite the scan stats with the given values and push them at once.
	 */
	public void onWifiScan(long duration, int beaconsKept,int ibeaconsKept) {
		wifiScanDuration = (int) duration;
		wifiScanBeaconCount = ibeaconsKept;
		ibeaconScanBeaconCount = beaconsKept;
		sendDebugStats();
	}
	public void onIBeaconScan(long duration, int packetsScanned,int packetsKept) {
		ibeaconScanDuration  = (int) duration;
		ibeaconScanBeaconCount = packetsKept;
		ibeaconScanCount = packetsScanned;
		sendDebugStats();
	}
	/**
	 * Adapts the tracking ScanController into the beacon source that the navigation core scans
	 * through.
	 */
	private class BeaconScanner extends BeaconSource {
		
		
		/**
		 * Set only when a scan started here succeeds, so stopScan stops only scans it began.
		 */
		private boolean scanning = false;
		
		public BeaconScanner(Context context) {
			
			scanning = false;
		}
		
		@Override public boolean stopScan() {
			if (scanning) {
				indoorsScanner.stopBeaconScan();
				scanning = false;
				return true;
			}
			return false;
		}
		
		@Override public long getScanTime() { 
			return indoorsScanner.getScanTime();
		}
		
		/**
		 * Returns whether the scan started; results are re-posted to the main thread before the
		 * core's callback sees them.
		 */
		@Override public boolean startScan(final Callback<Collection<Beacon>> callback) {
			
			if (indoorsScanner.startBeaconScan(new ResultCallback() {
				
				@Override
				public void onFailure(Object errorCode) {
					handleCollection((Collection<Beacon>) errorCode);
				}
				
				@Override
				public void onSuccess(Object errorCode) {
					handleInteger((Integer) errorCode);
				}
				public void handleCollection(final Collection<Beacon> beacons) {
					mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							callback.onResult(beacons);
							
						}
					});
				}
				public void handleInteger(Integer errCode) {}
			})) {
				scanning = true;
				return true;
			}
			return false;
		}
		
		/**
		 * Returns null when the fingerprint hash algorithm is not available.
		 */
		@Override
		public String getFingerprint(Beacon beacon) {
			
			try {
				return indoorsScanner.fingerprint(beacon);
			} catch (NoSuchAlgorithmException e) {
				return null;
			}
		}
	}
	public String getVersion() {
		return("3.1.0");
	}
	
	/**
	 * Holds the provider weakly so queued messages do not keep a stopped session alive; once it is
	 * gone, messages are dropped.
	 */
	private static class LocationHandler extends Handler {
		private final WeakReference<IndoorsProvider> indoorsProvider;
		
		public LocationHandler(IndoorsProvider indoorsProvider) {
			this.indoorsProvider = new WeakReference<IndoorsProvider>(indoorsProvider);
		}
		@Override
        public void handleMessage(Message msg) {
			IndoorsProvider outer = indoorsProvider.get();
			if (outer != null) {
				outer.handleMessage(msg);
			}
        }
    }
	
	/**
	 * Shared shape of the plain and camera result steps inside requestPosition, so either can take
	 * a result and continue the chain.
	 */
	private interface PositionCallback {
		
		public void onPositionResult(IndoorsLocation location,String source);
	}
}
