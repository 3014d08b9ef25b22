/*
 * Keeps one shared locator that turns Wi-Fi scans, beacon sightings and step counts into a
 * position on one level of an indoor map. Fingerprint data is loaded first, either from a server
 * bundle decoded with Wire or from JSON, on a background thread; this moves the state from
 * INITIALIZING to READY or ERROR. start then registers scanning and a one-second timer and
 * switches to RUNNING. Each scan is ranked and trimmed into a ring of SignalLists and added to a
 * per-source ScanWindow, then estimateLocation re-picks the level, merges the windows and queues
 * one particle-filter step on a single-thread executor. Further steps are blocked until
 * updateFilter runs on the main thread through handler message 2, which manages a recovery filter
 * and publishes the estimate. Message 1 carries state notifications and message 3 the periodic
 * tick, so all listener calls happen on the main looper.
 */
package com.zalsalin.indoors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsalin.indoors.a.NiBundleFetcher;
import com.zalsalin.indoors.a.ResponseHandler;
import com.zalsalin.indoors.sensors.SensorReader;
import com.zalsalin.indoors.fingerprints.BeaconSource;
import com.zalsalin.indoors.fingerprints.FingerprintMap;
import com.zalsalin.indoors.fingerprints.IndoorsBundle;
import com.zalsalin.indoors.fingerprints.LikelihoodEstimator;
import com.zalsalin.indoors.particle.FilterEstimate;
import com.zalsalin.indoors.particle.ParticleFilter;
import com.zalsalin.indoors.b.FingerprintLocator;
import com.zalsalin.indoors.b.Geo;
import com.zalsalin.indoors.b.GeoPoint;
import com.zalsalin.indoors.b.LocatorConfig;
import com.zalsalin.indoors.b.LocationRequest;
import com.zalsalin.indoors.b.ScanWindow;
import com.zalsalin.indoors.b.SignalList;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.altbeacon.beacon.Beacon;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only one instance exists, created eagerly and reached through getInstance, so its state is
 * shared by every caller.
 */
public class LocationManager2 {
	/**
	 * The loaders move the state to INITIALIZING and then READY or ERROR, start moves it to
	 * RUNNING, and stop moves it to STOPPED; start treats PAUSED as a resume that keeps the
	 * existing filters.
	 */
	public static enum State {
		INSTANTIATED,
		INITIALIZING,
		READY,
		RUNNING,
		PAUSED,
		STOPPED,
		ERROR;
	}

	/**
	 * A failed bundle load starts as NETWORK_ERROR and is refined from the HTTP status;
	 * MISSING_TRAINING and INVALID_JSON_DATA come from checks on the loaded data itself.
	 */
	public static enum ErrorCode {
		NETWORK_ERROR,
		INVALID_ACCOUNT,
		MISSING_TRAINING,
		LEVEL_NOT_FOUND,
		INVALID_REQUEST,
		INVALID_JSON_DATA
	}

	/**
	 * Fields are boxed so that the map-only constructor can leave the level, coordinates and
	 * accuracy null.
	 */
	public static class IndoorsLocation {
		public final String mapId;
		public final Integer levelId;
		public final Double x;
		public final Double y;
		public final Double accuracy;

		public IndoorsLocation(String mapId,int levelId,double x, double y,double accuracy) {
			this.mapId = mapId;
			this.levelId = levelId;
			this.x = x;
			this.y = y;
			this.accuracy = accuracy;
		}

		public IndoorsLocation(String mapId) {
			this.mapId = mapId;
			levelId = null;
			x = null;
			y = null;
			accuracy = null;
		}

		@Override
		public String toString() {
			return String.format(Locale.US,"IndoorsLocation: %s, %s, %s, %s, %s",mapId,levelId,x,y,accuracy);
		}
	}

	/**
	 * Both callbacks are invoked on the main thread, either from the handler or from code that
	 * asserts the main looper.
	 */
	public static interface LocationListener2 {
		public void onLocation(IndoorsLocation location);
		public void onStateChanged(State newState);
	}

	/**
	 * Diagnostic hooks fed from the scan path and from updateFilter, also on the main thread.
	 */
	public static interface FilterListener {
		public void onLog(String text);
		public void onFilterEvent(String particleFilter, FilterEstimate estimate);
		public void onWifiSample(long delay,int numAps,int unknownAps);
		public void onBeaconSample(long delay,int recently,int alreadyKnown);
	}

	/**
	 * Volatile because the loader threads write it while the main thread reads it.
	 */
	private volatile State state = State.INSTANTIATED;
	private LocationRequest request;
	private long requestTime;
	private LocatorConfig config; 

	private final List<LocationListener2> locationListeners = new ArrayList<LocationListener2>();
	private final List<FilterListener> filterListeners = new ArrayList<FilterListener>();

	/**
	 * These are written by the loader threads and read on the main thread, so they are volatile.
	 */
	private volatile ErrorCode error;
	private volatile Map<Integer,FingerprintMap> levelFingerprints;
	private volatile HashSet<String> knownBssids;

	/**
	 * Null while the position is stale or the level is unknown; stateFlags bit 0 marks an unknown
	 * level and bit 1 marks stale scans.
	 */
	private IndoorsLocation lastLocation;
	private long stateFlags;
	private long lastLocationTime;
	private long lastNotifyTime;

	private ParticleFilter mainFilter;
	private ParticleFilter recoveryFilter;
	/**
	 * True from the moment a filter step is queued until updateFilter runs, so only one step is
	 * ever pending.
	 */
	private boolean updateBlocked;
	private LikelihoodEstimator fingerprintModel;
	/**
	 * The loaders set this to -2147483647 to mean that no level has been chosen yet, while
	 * Integer.MIN_VALUE is what the selector returns for an unknown level; estimateLocation skips
	 * filtering in both cases.
	 */
	private int currentLevelId;
	FingerprintLocator selector;

	/**
	 * scanCount and scansSinceReset both accumulate step counts from onSteps; the first is zeroed
	 * after each queued filter step, the second after a recovery reseed or merge. idleCount counts
	 * queued steps that carried no movement.
	 */
	private int scanCount;
	private int scansSinceReset;
	private int idleCount;

	private NiBundleFetcher server = new NiBundleFetcher();
	/**
	 * A single worker thread, so filter steps run one at a time and in the order they were queued.
	 */
	private final Executor executor = Executors.newFixedThreadPool(1);
	/**
	 * Bound to the main looper; every message posted here is handled on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			LocationManager2.this.handleMessage(msg);
		}
	};

	private Message tickMessage = handler.obtainMessage(3);

	private Context context;

	//Timers
	private Timer periodicTimer = new Timer("periodicCheckTimer");

	// Scanning parameters
	private BeaconSource beaconSource = null;

	//Scanning tracking parameters
	private long startTime;
	/**
	 * A running average of the time between Wi-Fi scan requests and their results, used by onSteps
	 * to decide when a scan is overdue.
	 */
	private long scanIntervalEstimate;

	// WiFi and Bluetooth discovery
	private WifiManager wifiManager;
	private BroadcastReceiver scanReceiver;

	/**
	 * lastScanTime is updated only when the platform accepts the scan request.
	 */
	private Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			if(wifiManager.startScan()){
				lastScanTime = System.currentTimeMillis();
			}
		}
	};

	private long lastScanTime;

	// Scan buffers
	private SignalList[] scanBuffers = new SignalList[10];
	private int bufferIndex;

	private double lastSignal;

	private ScanWindow wifiWindow;
	private ScanWindow beaconWindow;
	private SignalList scanBuffer;
	private LinkedList<String> sortedBssids;
	private LinkedList<Integer> levelHistory;
	private LinkedList<Integer> sortedLevels;

	private SensorReader sensorReader;

	private int wifiSampleIndex;
	private int beaconSampleIndex;

	/**
	 * Smoothed logarithms of the main filter's spread; resetFilter sets both to NaN so that the
	 * next sample seeds them.
	 */
	protected double fastLogAvg;
	protected double slowLogAvg;


	private static final LocationManager2 INSTANCE = new LocationManager2();

	/**
	 * Pre-allocates the buffers and windows, routes step events to onSteps, and builds the
	 * receiver that feeds each completed Wi-Fi scan into processScans.
	 */
	private LocationManager2() {
		for (int i = 0; i < scanBuffers.length; i++) {
			scanBuffers[i] = new SignalList();
		}
		bufferIndex = -1;

		wifiWindow = new ScanWindow();
		beaconWindow = new ScanWindow();
		scanBuffer = new SignalList();

		sortedBssids = new LinkedList<String>();
		levelHistory = new LinkedList<Integer>();
		sortedLevels = new LinkedList<Integer>();

		sensorReader = new SensorReader();
		sensorReader.setListener(new SensorReader.SensorListener() {
			@Override
			public void onSteps(int numSteps) {
				LocationManager2.this.onSteps(numSteps);
			}
		});

		wifiSampleIndex = 0;
		beaconSampleIndex = 0;

		//Receive Wi-Fi scans when they appear:
		scanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The raw cast lets the ScanResult list be passed in as a Collection<Object>.
				processScans((Collection) wifiManager.getScanResults(), true);
			}
		};
	}

	public static LocationManager2 getInstance(){
		return INSTANCE;
	}


	/**
	 * A call is ignored while a load is already in progress. Both callbacks hand the response to a
	 * new thread, because handleBundleResponse decodes the protocol buffer and builds every level
	 * map; it checks for success itself, so one code path serves both outcomes.
	 */
	public void startFromServer(LocationRequest request, LocatorConfig config) {
		if (state == State.INITIALIZING) {
			return;
		}

		requestTime = System.currentTimeMillis();
		this.request = request;
		this.currentLevelId = -2147483647;
		this.config = config;

		server.setCredentials(request.username, this.request.password);
		server.setBaseUrl(request.baseUrl);
		server.requestNiBundle(this.request.mapId,
											Geo.join(request.levelIds,","),
											new ResponseHandler(ResponseHandler.ResponseType.BYTE_ARRAY) {
				// Captures the handler so that the inner Thread can pass it along.
				final ResponseHandler self = this;

				@Override protected void onSuccess() {
                    new Thread() {
                        @Override
                        public void run() {
                            handleBundleResponse(self);
                        }
                    }.start();
				}

				@Override
				protected void onFailure() {
                    new Thread() {
                        @Override
                        public void run() {
                            handleBundleResponse(self);
                        }
                    }.start();
				}
			}
		);

		// Set after the request has been issued; listeners learn about it through handler message
		// 1.
		state = State.INITIALIZING;
		notifyStateChanged();
	}

	/**
	 * Same guard as startFromServer, but the state becomes INITIALIZING before the loader thread
	 * starts, so a second call made while parsing is in progress is rejected.
	 */
	public void startFromJson(LocationRequest request, LocatorConfig config,
							  JSONArray levelsIdsJson, final JSONArray fingerprintsJson, final JSONArray safeSpotsJson) {
		if (state == State.INITIALIZING) {
			return;
		}

		requestTime = System.currentTimeMillis();
		this.request = request;
		this.currentLevelId = -2147483647;
		this.config = config;
		config.dumpFields();

		final JSONArray levelsIds = levelsIdsJson;
		state = State.INITIALIZING;
		notifyStateChanged();

		new Thread() {
			@Override
			public void run() {
				//Build from JSON format
				loadFingerprints(levelsIds,fingerprintsJson,safeSpotsJson);
			}
		}.start();

	}

	/**
	 * Needs loaded fingerprints, so it returns early before loading has finished or after it has
	 * failed. From STOPPED or READY, or when a different config is passed in, the last location is
	 * cleared, the config is applied to each level map and a new level selector picks the starting
	 * level. Resuming from PAUSED with gyro headings only randomizes particle headings. context
	 * must be stored before registerSensors, which uses it.
	 */
	public void start(Context context,LocatorConfig config) {
		if (state == State.INSTANTIATED || state == State.ERROR || state == State.INITIALIZING) {
			return;
		}
		boolean newConfig = (config != null && !config.equals(this.config));
		this.context = context;

		if ((state == State.STOPPED || state == State.READY) || newConfig) {
			lastLocation = null;
			if (config != null) this.config = config;
			this.config.dumpFields();
			configureFingerprints();

			// getBestIndex may return Integer.MIN_VALUE, which estimateLocation treats as an
			// unknown level.
			currentLevelId = (selector=new FingerprintLocator(this.config,levelFingerprints)).getBestIndex();
		} else if (state == State.PAUSED) {
			if (this.config.headingSource == LocatorConfig.HeadingSource.GYRO) {
				notifyFilterMessage("reshuffling filter");
				mainFilter.randomizeHeadings();
				if (recoveryFilter != null) recoveryFilter.randomizeHeadings();
			}
		}

		sensorReader.register(context);

		wifiWindow.clear();
		beaconWindow.clear();
		scanBuffer.clear();

		registerSensors();
		periodicTimer.cancel();
		periodicTimer = new Timer("periodicCheckTimer");
		// Runs immediately and then every 1000 ms; the timer thread only posts message 3, so
		// onPeriodicCheck runs on the main thread.
		periodicTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.obtainMessage(3).sendToTarget();
			}
		},0,1000);

		startTime = System.currentTimeMillis();
		lastLocationTime = 0;
		lastNotifyTime = 0;
		stateFlags = 0;

		state = State.RUNNING;
		notifyStateChanged();
	}

	/**
	 * unregisterSensors must run before context is cleared, because it returns early when context
	 * is null.
	 */
	public void stop() {
		if (state == State.RUNNING || state == State.PAUSED) {
			sensorReader.unregister();
			unregisterSensors();
			periodicTimer.cancel();
			periodicTimer.purge();
			context = null;

			state = State.STOPPED;
			notifyStateChanged();
		}
	}

	public ErrorCode getError() {
		return error;
	}

	public IndoorsLocation getLocation() {
		return lastLocation;
	}

	public long getLastLocationTime() {
		return lastLocationTime;
	}

	public long getStateFlags() {
		return stateFlags;
	}

	public void addLocationListener(LocationListener2 listener) {
		locationListeners.add(listener);
	}

	public void removeLocationListener(LocationListener2 listener) {
		locationListeners.remove(listener);
	}

	public void setAccountKey(String accountKey) {
		server.setUserAgent(accountKey);
	}

	public void setBeaconSource(BeaconSource beaconSource) {
		this.beaconSource = beaconSource;
	}

	/**
	 * Beacon scanning is stopped before the source is dropped, but only while running and only if
	 * the config uses beacons.
	 */
	public void clearBeaconSource() {
		if ((state == State.RUNNING || state == State.PAUSED) && config.usesIBeacon()) stopBeaconScanning();
		this.beaconSource = null;
	}

	/**
	 * Posts message 2 so that updateFilter runs on the main thread; the prefix argument is not
	 * used.
	 */
	public void notifyFilterUpdate(String prefix) {
		handler.obtainMessage(2).sendToTarget();
	}

	public void addFilterListener(FilterListener listener) {
		filterListeners.add(listener);
	}

	/**
	 * Ignored unless RUNNING. The ring index wraps, so after slot 9 the next scan reuses slot 0.
	 * For Wi-Fi, the interval estimate moves 20% toward each new delay: with an estimate of 4000
	 * ms and a delay of 5000 ms it becomes 4200. No delay is measured while lastScanTime is 0.
	 * Beacon samples report the age from the beacon source instead. Each Wi-Fi result requests the
	 * next scan, which keeps scanning going continuously.
	 */
	private void processScans(Collection<Object> scanResults,boolean wifi) {
		if (state != State.RUNNING) return;

		int numScans = scanResults.size();
		bufferIndex = (bufferIndex+1) % scanBuffers.length;
		SignalList currentScans = scanBuffers[bufferIndex];

		fillScanBuffer(scanResults, currentScans);
		long delay = 0;
		if (wifi) {
			long now = System.currentTimeMillis();
			if (lastScanTime != 0) {
				delay = now - lastScanTime;
				if (scanIntervalEstimate == 0) {
					scanIntervalEstimate = delay;
				} else {
					scanIntervalEstimate += 0.2*(delay-scanIntervalEstimate);
				}
			}
			wifiWindow.add(scanResults, currentScans);
			notifyWifiSample(delay,++wifiSampleIndex,scanResults.size());
		} else {
			beaconWindow.add(scanResults,currentScans);
			++beaconSampleIndex;
			delay = beaconSource.getLastUpdate();
			notifyBeaconSample(delay,beaconSampleIndex,scanResults.size());
		}

		estimateLocation();
		if (wifi) scheduleScan();
	}

	/**
	 * Steps trigger an estimate and can force a Wi-Fi scan once the last request is at least 3000
	 * ms old and at least 1.5 times the usual interval; with a 4200 ms estimate, that means 6300
	 * ms.
	 */
	private void onSteps(int numSteps) {
		if (state != State.RUNNING) return;
		scanCount += numSteps;
		scansSinceReset += numSteps;
		estimateLocation();

		if (config.usesWifi()) {
			long now = System.currentTimeMillis();
			long delay = now - lastScanTime;
			if (delay >= 3000 && delay >= 1.5*scanIntervalEstimate) {
				scheduleScan();
			}
		}
	}

	/**
	 * Clears the block first, so that estimateLocation can queue again even if this returns early.
	 * Spread is tracked in log form by a slow and a fast average. When the fast one exceeds the
	 * slow one by more than switchThreshold (for example 1.5 − 1.0 = 0.5 against 0.3), the
	 * estimate is diverging and a recovery filter is started, or an existing one is reseeded.
	 * After resetScanCount steps the recovery filter is merged into the main filter and then
	 * reseeded or dropped depending on that same test.
	 */
	public void updateFilter() {
		updateBlocked = false;
		if (state != State.RUNNING) return;
		boolean recovered = false;
		if (!mainFilter.isInitialized()) {
			//Main filter is unintialized:
			mergeRecoveryIntoMain();
			recovered = true;
		}

		if (mainFilter.isInitialized()) {
			FilterEstimate stats = mainFilter.getStats();
			if (stats.sampleCount > 0) {
				double logSpread = Math.log(stats.spread);
				if (Double.isNaN(fastLogAvg) || Double.isNaN(slowLogAvg)) {
					fastLogAvg = logSpread;
					slowLogAvg = logSpread;
				}
				slowLogAvg += config.slowAlpha * (logSpread - slowLogAvg);
				fastLogAvg += config.fastAlpha * (logSpread - fastLogAvg);
			}
			double delta = fastLogAvg - slowLogAvg;

			boolean start = (delta > config.switchThreshold);

			if (recoveryFilter != null) {
				//We have a recovery filter
				boolean merge = (scansSinceReset > config.resetScanCount);
				if (merge) {
					mergeRecoveryIntoMain();
				}
				if (merge || recovered) {
					if (start) {
						reseedRecoveryFilter();
					} else {
						stopRecoveryFilter();
					}
				}

			} else if (start) {
				// Recovery filters are only started when the config enables them through a
				// positive recoveryScans.
				if (config.recoveryScans > 0) startRecoveryFilter();
			}
		} else {
			// If merging did not initialize the main filter, it is seeded directly from the
			// current scans, provided at least one scanned AP appears in the level's fingerprints.
			if (hasUsableFingerprint(scanBuffer)) {
				notifyFilterMessage(String.format("main filter reset, %d scans",scanBuffer.count));
				mainFilter.recoverFromScan(scanBuffer);
			}
		}

		if (recoveryFilter != null) {
			notifyFilterEvent(recoveryFilter.getName(),recoveryFilter.getStats());
		} else {
			// A null stats object tells listeners that no recovery filter exists.
			notifyFilterEvent("recovery",null);
		}
		notifyFilterEvent(mainFilter.getName(), mainFilter.getStats());

		GeoPoint estimate = null;
		if (mainFilter != null) estimate = mainFilter.getEstimate();
		if (estimate != null) {
			// The published accuracy is the main filter's spread, and the level is the one
			// currently selected.
			lastLocation = new IndoorsLocation(request.mapId,currentLevelId,estimate.x, estimate.y, mainFilter.getSpread());
			lastLocationTime = System.currentTimeMillis();
			notifyLocationChanged();
		}
	}


	/**
	 * Build fingerprint maps from JSON data
	 *
	 * @param levelsIdsJson   list of integer IDs
	 * @param fingerprintsJson list of level fingerprint arrays
	 * @param safeSpotsJson   list of level safe spots arrays
	 */
	private void loadFingerprints(JSONArray levelsIdsJson,JSONArray fingerprintsJson, JSONArray safeSpotsJson) {
		// All three arrays must be non-empty and of equal length, one entry per level; anything
		// else ends the load with INVALID_JSON_DATA.
		if (levelsIdsJson.length() == 0
				|| levelsIdsJson.length() != fingerprintsJson.length()
				|| levelsIdsJson.length() != safeSpotsJson.length() ) {
			state = State.ERROR;
			error = ErrorCode.INVALID_JSON_DATA;
			notifyStateChanged();
			return;
		}

		HashMap<Integer,JSONArray> levelFingerprints = new HashMap<Integer, JSONArray>();
		HashMap<Integer,JSONArray> levelSafeSpots = new HashMap<Integer, JSONArray>();
		try {
			for (int i = 0; i < levelsIdsJson.length(); i++) {
				int levelId = levelsIdsJson.getInt(i);
				levelFingerprints.put(levelId,fingerprintsJson.getJSONArray(i));
				//Handle when safe spots are laid out NULL in JSON:
				JSONArray safeSpots = new JSONArray();
				if (safeSpotsJson.get(i) != JSONObject.NULL) safeSpots = safeSpotsJson.getJSONArray(i);
				levelSafeSpots.put(levelId,safeSpots);

			}
		} catch (Exception e) {
			//Drop through
		}
		// Runs on the loader thread; listeners hear about READY later through the handler.
		buildFingerprints(levelFingerprints,levelSafeSpots);
		state = State.READY;
		notifyStateChanged();
	}
	/**
	 * Decoding is only attempted on a successful response; a decode IOException stores its message
	 * in the handler and leaves bundle null.
	 */
	private void handleBundleResponse(ResponseHandler handler) {
	    Wire wire = new Wire();
	    IndoorsBundle bundle = null;

	    //Parse the protocol buffer
	    if (handler.isSuccessful()) {
            try {
                bundle = wire.parseFrom(handler.body,IndoorsBundle.class);
            } catch (IOException e) {
                handler.error = e.getMessage();
            }
        }

        // A missing bundle is reported as NETWORK_ERROR unless the HTTP status refines it: 401
        // becomes INVALID_ACCOUNT, 400 INVALID_REQUEST and 404 LEVEL_NOT_FOUND, while any other
        // status, such as 500, keeps NETWORK_ERROR.
        if (bundle == null) {
			//Handle error:
			state = State.ERROR;
			error = ErrorCode.NETWORK_ERROR;
            if (handler.response != null) {
                switch(handler.response.getStatusLine().getStatusCode()) {
                    case 401: {
                        error = ErrorCode.INVALID_ACCOUNT;
                    } break;
                    case 400: {
                        error = ErrorCode.INVALID_REQUEST;
                    } break;
                    case 404: {
                        error = ErrorCode.LEVEL_NOT_FOUND;
                    } break;
                }
            }

            notifyStateChanged();
            return;
        }

        //Build Map from parsed bundle
        HashMap<Integer,IndoorsBundle.LevelBundle> levelBundles = new HashMap();
        for (IndoorsBundle.LevelBundle levelBundle : bundle.levelBundle) {
	        levelBundles.put(levelBundle.levelId.intValue(),levelBundle);
		}
		// Bundles are keyed by level id, so duplicate levels collapse; if 3 levels were requested
		// but only 2 distinct ones arrived, loading fails with MISSING_TRAINING.
		if (levelBundles.size() != request.levelIds.size()) {
            //Not all the levels we requested were present in the response
	        state = State.ERROR;
	        error = ErrorCode.MISSING_TRAINING;
	        notifyStateChanged();
	        return;
		}

        //Build fingerprint maps from Protocol Buffer fingerprints
		buildFingerprintsFromBundle(levelBundles);
		state = State.READY;
		notifyStateChanged();

	}

	private void registerSensors() {
		if (config.usesWifi()) startWifiScanning();
		if (config.usesIBeacon()) startBeaconScanning();
	}

	/**
	 * The WifiManager is fetched once and reused. lastScanTime is reset to 0 so that the first
	 * scheduleScan is not delayed. A Wi-Fi disconnect requested by the config is undone in
	 * stopWifiScanning.
	 */
	private void startWifiScanning() {
		if(wifiManager == null){
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}

		context.registerReceiver(scanReceiver,new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		wifiSampleIndex = 0;
		lastScanTime = 0;

		scheduleScan();
		if (config.disconnectWifi) wifiManager.disconnect();
	}

	/**
	 * Without a beacon source this does nothing, and beacon-only setups then receive no scans.
	 */
	private void startBeaconScanning() {
		if (beaconSource == null) return;
		beaconSampleIndex = 0;
		beaconSource.startScanning(new BeaconSource.Callback<Collection<Beacon>>() {
			@Override
			public void onBeacons(Collection<Beacon> value) {
				assertMainThread();
				processScans((Collection) value,false);
			}
		});
	}

	/**
	 * A null context means sensors were never registered or were already released.
	 */
	private void unregisterSensors() {
		if (context == null) return;
		if (config.usesWifi()) stopWifiScanning();
		if (config.usesIBeacon()) stopBeaconScanning();
	}

	private void stopWifiScanning() {
		context.unregisterReceiver(scanReceiver);
		if (config.disconnectWifi) wifiManager.reconnect();
		lastScanTime = 0;
		wifiSampleIndex = 0;
	}

	private void stopBeaconScanning() {
		if (beaconSource == null) return;
		beaconSource.stopScanning();
	}

	/**
	 * Runs once a second. If no location has been produced for more than 4000 ms, a new estimate
	 * is attempted. Listeners are called again whenever there has been a newer estimate than the
	 * last notification, or when 4000 ms have passed since it, so a cleared location is also
	 * delivered.
	 */
	private void onPeriodicCheck() {
		if (state != State.RUNNING) return;
		long now = System.currentTimeMillis();
		updateStaleFlag();

		//If location hasn't been updated in a while, try to do it now
		if ((now - lastLocationTime) > 4000) {
			estimateLocation(); //Queue an estimate update from current scans
		}
		if (lastLocationTime > 0) {
			//Update if stale || last notif hasn't happened since the last estimate (pick up stale flag change)
			boolean updated = (lastLocationTime > lastNotifyTime || (now-lastNotifyTime) > 4000);
			if (updated) notifyLocationChanged();
		}
	}

	/**
	 * A grace period is allowed after start: 10 s, or 60 s when Wi-Fi is used. After that, the
	 * position is stale only if Wi-Fi is silent for over 60 s and beacons are silent for over 10
	 * s. Wi-Fi last seen 70 s ago with a beacon 5 s ago is not stale. Staleness clears the
	 * location and sets lastLocationTime to now, so that the next tick notifies listeners of the
	 * null.
	 */
	private void updateStaleFlag() {
		//Check for staleness
		long now = System.currentTimeMillis();
		long maxDelay = 10000;
		//Set a longer max delay when WiFi is enabled
		if (config.usesWifi()) maxDelay = 60000;

		//Only verify if we've been running for a bit
		if ((now-startTime) > maxDelay) {
			//Otherwise, check if there's no scans
			boolean wifiStale = (now-wifiWindow.lastUpdate() > 60000);
			boolean beaconStale = (now-beaconWindow.lastUpdate() > 10000);

			//Stale only when neither Wi-Fi nor beacon scans arrived recently
			boolean stale = (wifiStale && beaconStale);

			//If we're stale, unset the location
			if (stale) {
				stateFlags |= (1 << 1);
				lastLocation = null;
				lastLocationTime = now;

			} else {
				stateFlags &= ~(1 << 1);
			}
		}
	}

	/**
	 * Does nothing while a filter step is pending or while stale.
	 */
	private void estimateLocation() {
		if (updateBlocked) return;
		if ((stateFlags & (1 << 1)) != 0) return;
		//Re-estimate level
		int estimateResult = selector.update(scanCount,wifiWindow,beaconWindow);

		// A result of 1 makes this re-read the chosen level. A known level clears bit 0 and
		// rebuilds the main filter, which also zeroes scanCount, so steps counted before the
		// switch are dropped. An unknown level sets bit 0 and clears the location. The scores are
		// logged as text such as "3: 0.82, 5: 0.11, ".
		if (estimateResult == 1) {

				currentLevelId = selector.getBestIndex();
				if (currentLevelId != Integer.MIN_VALUE) {
					stateFlags &= ~(1);
					resetFilter();
				} else {
					stateFlags |= 1; //Level unknown
					lastLocation = null;
					lastLocationTime = System.currentTimeMillis();
				}

			//Update the search track
			if (selector.getScores().size() > 0) {
				StringBuilder trackStr = new StringBuilder();
				for (Integer levelId : selector.getScores().keySet()) {
					trackStr.append(String.format("%d: %.2f, ",levelId,selector.getScores().get(levelId)));

				}
				notifyFilterMessage(trackStr.toString());
			}

		}


		if (currentLevelId == Integer.MIN_VALUE || currentLevelId == -2147483647) return;

 		//If no new samples, drop out if idleCount > {MAX}
		boolean hasData = (wifiWindow.hasData() || beaconWindow.hasData());

		// With fewer than minScans steps, the step is skipped and the steps are discarded when
		// either no new scans exist or the idle limit has been reached.
		if (scanCount < config.minScans && (idleCount >= config.maxIdleCount || !hasData)) {
			scanCount = 0;
			return;
		}

		scanBuffer.clear();
		if (hasData) {
			//Combine the most recent Wi-Fi and Beacon scans
			SignalList.merge(wifiWindow.drain(), beaconWindow.drain(),scanBuffer, config.maxApCount);
			//Sets the list of active Wi-Fi indices
			levelFingerprints.get(currentLevelId).resolveApIndices(scanBuffer);
			wifiWindow.reset();
			beaconWindow.reset();
		}

		if (scanCount == 0) {
			++idleCount;
		}

		//Read last sample and update smoothed value:
		double signal = getSmoothedSensor();

		// Set before queuing, so that no second step is queued before updateFilter clears it.
		updateBlocked = true;
		executor.execute(new ParticleFilter.FilterRunnable(mainFilter,recoveryFilter,scanBuffer,scanCount, getBaseSensor(),signal));
		scanCount = 0;
	}

	/**
	 * Each level gets its own map, and knownBssids collects the identifiers from all of them;
	 * fillScanBuffer drops anything outside this set.
	 */
	private void buildFingerprints(HashMap<Integer,JSONArray> fingerprints,HashMap<Integer,JSONArray> safeSpots) {
		levelFingerprints = new HashMap<Integer, FingerprintMap>();
        knownBssids = new HashSet<String>();
		for (Integer levelId : fingerprints.keySet()) {
			FingerprintMap map = new FingerprintMap(fingerprints.get(levelId),
					safeSpots.get(levelId),config);
			levelFingerprints.put(levelId,map);
			knownBssids.addAll(map.getMacIndexView().keySet());
		}
	}

	private void buildFingerprintsFromBundle(HashMap<Integer, IndoorsBundle.LevelBundle> levelBundles) {
		levelFingerprints = new HashMap<Integer, FingerprintMap>();
        knownBssids = new HashSet<String>();
		for (Integer levelId : levelBundles.keySet()) {
			FingerprintMap map = new FingerprintMap(levelBundles.get(levelId),config);
			levelFingerprints.put(levelId,map);
			knownBssids.addAll(map.getMacIndexView().keySet());
		}
	}

	/**
	 * Applies the current config to every level's fingerprint map
	 */
	private void configureFingerprints() {
		for (Integer levelId : levelFingerprints.keySet()) {
		    levelFingerprints.get(levelId).setConfig(config);
		}
	}


	/**
	 * Recreates the main filter for the current level, drops the recovery filter,
	 * sets fastLogAvg/slowLogAvg to NaN and resets the counters
	 */
	private void resetFilter() {
		mainFilter = new ParticleFilter("regular",config,levelFingerprints.get(currentLevelId),fingerprintModel);
		recoveryFilter = null;
		slowLogAvg = Double.NaN;
		fastLogAvg = Double.NaN;
		idleCount = 0;
		scanCount = 0;
		lastSignal = 0;
	}

	/**
	 * Wi-Fi BSSIDs lose their colons and are upper-cased, so "aa:bb:cc:dd:ee:ff" becomes
	 * "AABBCCDDEEFF"; beacons are keyed by the beacon source.
	 */
	private void fillScanBuffer(Collection<Object> scanResults, SignalList outputBuffer) {
		//Populate rssis/bssids by applying filters
		String bssid = "";
		int level = 0;

		sortedBssids.clear();
		sortedLevels.clear();

		for (Object object : scanResults) {
			//Wi-Fi ScanResult
			if (object instanceof ScanResult) {
				ScanResult scanResult = (ScanResult) object;

				bssid = scanResult.BSSID.replace(":", "").toUpperCase();
				level = scanResult.level;
				String ssid = scanResult.SSID;
				int freq = scanResult.frequency;
			} else if (object instanceof Beacon) {
				Beacon beacon = (Beacon)object;
				bssid = beaconSource.keyOf(beacon).toUpperCase();
				level = beacon.getRssi();
			}

				//Skip out if we didn't train for this BSSID:
			if (!knownBssids.contains(bssid)) continue;

			//Insertion sort by descending RSSI, skipping entries close in BSSID and level to one already kept
			boolean grouped = false;
			// The insertion point is the first kept entry whose RSSI is not above the new one,
			// which keeps the lists in descending order. A new entry is dropped if it matches a
			// kept one in at least 10 character positions and is within 10 dB of it:
			// "AABBCCDDEE01" at -60 against a kept "AABBCCDDEE02" at -55 shares 11 positions with
			// a difference of 5, so it is dropped.
			int insertionPointLevel = -1;
			for (int j = 0; j < sortedLevels.size(); j++) {
				if (insertionPointLevel == -1 && level >= sortedLevels.get(j)) insertionPointLevel = j;
				int commonPre = commonPrefixLength(bssid, sortedBssids.get(j));
				int delta = Math.abs(level - sortedLevels.get(j));
				if (commonPre >= 10 && delta <= 10) {
					grouped = true;
					break;
				}
			}
			if(insertionPointLevel == -1) insertionPointLevel = sortedLevels.size();
			if (!grouped) {
				sortedLevels.add(insertionPointLevel, level);
				sortedBssids.add(insertionPointLevel, bssid);
			}
		}

		// When a positive cap is set, the list is cut at the first entry that lies at or beyond
		// the cap and is weaker than minRssi. With a cap of 5, minRssi -85 and levels
		// [-40,-50,-60,-70,-80,-90], the cut falls at index 5, so 5 entries are kept.
		int numValid = 0;
		for (numValid = 0; numValid < sortedLevels.size(); numValid++)
		{
			if (config.maxApCount > 0 && numValid >= config.maxApCount && sortedLevels.get(numValid) < config.minRssi) break;
		}

		outputBuffer.load(sortedBssids,sortedLevels,numValid);
	}

	/**
	 * Counts the positions where the characters match anywhere across the shorter length, not only
	 * a leading run: "ABCD" against "ABXD" gives 3.
	 */
	private int commonPrefixLength(String s1, String s2) {
		int count = 0;
		int length = Math.min(s1.length(), s2.length());
		for (int i = 0; i < length; i++) {
			if (s1.charAt(i) == s2.charAt(i)) count++;
		}
		return count;
	}

	/**
	 * If the last accepted request was less than scanDelay ago, the full scanDelay is waited, not
	 * just the remainder; with 2000 ms and a scan 500 ms ago, the wait is 2000 ms.
	 */
	private void scheduleScan() {
		long delay = (System.currentTimeMillis() - lastScanTime < config.scanDelay) ? config.scanDelay : 0;
		handler.postDelayed(scanRunnable,delay);
	}

	private double getBaseSensor() {
		return sensorReader.readBase();
	}

	/**
	 * Combines the current reading with the previous raw reading, not the previous smoothed one,
	 * and stores the raw reading for next time.
	 */
	private double getSmoothedSensor() {
		double rawSensor = sensorReader.readSmoothed();
		double ans = Geo.smooth(rawSensor,lastSignal);
		lastSignal = rawSensor;
		return ans;
	}

	/**
	 * The recovery filter has no fingerprint model; if no scanned AP matches the level, it stays
	 * unseeded until a later reseed succeeds.
	 */
	private void startRecoveryFilter() {
		if (recoveryFilter != null) stopRecoveryFilter();

		recoveryFilter = new ParticleFilter("recovery",config,levelFingerprints.get(currentLevelId),null);
		reseedRecoveryFilter();

		notifyFilterMessage("Recovery filter instantiated");
	}

	private void stopRecoveryFilter() {
		if (recoveryFilter != null) {
			recoveryFilter = null;
		}
	}

	private void reseedRecoveryFilter() {
		//Reinitialize recovery particle filter
		if (recoveryFilter != null && hasUsableFingerprint(scanBuffer)) {
			recoveryFilter.recoverFromScan(scanBuffer);
			scansSinceReset = 0;
		}
	}

	/**
	 * Keeps recoveryFilter; updateFilter then decides whether to reseed it or drop it.
	 */
	private void mergeRecoveryIntoMain() {
		if (recoveryFilter == null) return;
		mainFilter.mergeFrom(recoveryFilter);
		scansSinceReset = 0;
	}

	/**
	 * Posting lets the loader threads notify safely; listeners receive the state as it is when the
	 * message is handled, not when it was posted.
	 */
	private void notifyStateChanged() {
		handler.obtainMessage(1).sendToTarget();
	}

	private void notifyLocationChanged() {
		assertMainThread();
		// onPeriodicCheck compares against this time to decide on repeat notifications.
		lastNotifyTime = System.currentTimeMillis();
		for (LocationListener2 listener : locationListeners) {
			listener.onLocation(lastLocation);
		}
	}

	private void notifyFilterEvent(String particleFilter, FilterEstimate stats) {
		assertMainThread();
		for (FilterListener listener : filterListeners) {
			listener.onFilterEvent(particleFilter,stats);
		}
	}

	private void notifyFilterMessage(String text) {
		assertMainThread();
		for (FilterListener listener : filterListeners) {
			listener.onLog(text);
		}
	}

	private void notifyWifiSample(long delay,int recently,int alreadyKnown) {
		assertMainThread();
		for (FilterListener listener : filterListeners) {
			listener.onWifiSample(delay,recently,alreadyKnown);
		}
	}

	private void notifyBeaconSample(long age,int recently,int alreadyKnown) {
		assertMainThread();
		for (FilterListener listener : filterListeners) {
			listener.onBeaconSample(age,recently,alreadyKnown);
		}
	}

	/**
	 * Message codes: 1 is a state change, 2 a filter update and 3 the periodic tick; any other
	 * code is ignored.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				for (LocationListener2 listener : locationListeners) {
					listener.onStateChanged(state);
				}
			} break;
			case 2: {
				//Filter update
				updateFilter();
			} break;
			case 3: {
				onPeriodicCheck();
			} break;
		}
	}

	/**
	 * Thrown explicitly, so it fires even when Java assertions are disabled.
	 */
	private void assertMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new AssertionError("Not on main thread");
		}
	}

	//Helper function to determine if new scans can reinit the filter
	boolean hasUsableFingerprint(SignalList currentMap) {
		//Merge current Wi-Fi/Beacon scans
		if (currentLevelId == Integer.MIN_VALUE || currentLevelId == -2147483647) return false;
		scanBuffer.clear();
		SignalList.merge(wifiWindow.current(),beaconWindow.current(),scanBuffer, config.maxApCount);
		FingerprintMap fp = levelFingerprints.get(currentLevelId);
		fp.resolveApIndices(scanBuffer);

        //Usable if any scanned AP resolved to a fingerprint index
		for (int i = 0; i < scanBuffer.size(); i++) {
		  if (scanBuffer.ages[i] != -1) return true;
		}
		return false;
	}

}
