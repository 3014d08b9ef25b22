package com.talrino.android.zalsalin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

/**
 * Runs the device's Wi-Fi and Bluetooth LE (iBeacon) scans for the location manager and writes
 * their results as fingerprints: "key,rssi" entries separated by ';', where the key of an access
 * point is its BSSID in upper case without colons and the key of a beacon is {@link #fingerprint}.
 * Callbacks run on the main thread.
 */
public class ScanController {

	public interface ScanListener {
		void onScanResult(ScanResult2 result);
	}

	/** Scan counters so far; durations in milliseconds, "beacons" is what the latest scan saw. */
	public static class ScanResult2 {
		public int ibeaconCount;
		public int ibeaconDuration;
		public int ibeaconBeacons;
		public int wifiCount;
		public int wifiDuration;
		public int wifiBeacons;
	}

	public static class BeaconStatus {
		private final int availability;

		BeaconStatus(int availability) {
			this.availability = availability;
		}

		/**
		 * {@link AccuwareLocationManager#IBEACON_OK}, {@link AccuwareLocationManager#IBEACON_BTLE_NOT_AVAILABLE}
		 * or {@link AccuwareLocationManager#IBEACON_BT_DISABLED}.
		 */
		public int getAvailability() {
			return availability;
		}
	}

	/** Length of one beacon scan: the beacons seen in it are handed over together. */
	private static final long BEACON_SCAN_PERIOD = 1100;

	private static final BeaconParser IBEACON_PARSER =
			new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");

	private final Context context;
	private final ScanListener listener;
	private final WifiManager wifiManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ScanResult2 counters = new ScanResult2();
	private boolean scanEnabled = true;

	private ResultCallback wifiCallback;
	private boolean wifiReceiverRegistered;
	private long wifiStartTime;
	private List<android.net.wifi.ScanResult> wifiResults = new ArrayList<android.net.wifi.ScanResult>();

	private ResultCallback beaconCallback;
	private BluetoothLeScanner bleScanner;
	private final Map<String, Beacon> scanBeacons = new LinkedHashMap<String, Beacon>();
	private long beaconScanStart;
	private long scanTime;

	private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onWifiResults();
		}
	};

	private final ScanCallback bleCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
			addBeacon(result);
		}

		@Override
		public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
			for (android.bluetooth.le.ScanResult result : results) {
				addBeacon(result);
			}
		}

		@Override
		public void onScanFailed(int errorCode) {
			ResultCallback callback = beaconCallback;
			stopBeaconScan();
			if (callback != null) callback.onSuccess(errorCode);
		}
	};

	private final Runnable beaconScanEnd = new Runnable() {
		@Override
		public void run() {
			endBeaconScan();
		}
	};

	public ScanController(Context context, ScanListener listener) {
		this.context = context;
		this.listener = listener;
		this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Whether this controller scans Wi-Fi and reports its scans to the listener (tracking);
	 * beacon scans run either way, as navigation scans beacons through it too.
	 */
	public void setScanEnabled(boolean enabled) {
		scanEnabled = enabled;
	}

	public BeaconStatus getBeaconStatus() {
		BluetoothAdapter adapter = bluetoothAdapter();
		if (adapter == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return new BeaconStatus(AccuwareLocationManager.IBEACON_BTLE_NOT_AVAILABLE);
		}
		if (!adapter.isEnabled()) {
			return new BeaconStatus(AccuwareLocationManager.IBEACON_BT_DISABLED);
		}
		return new BeaconStatus(AccuwareLocationManager.IBEACON_OK);
	}

	/**
	 * Starts a Wi-Fi scan; {@code callback} gets onFailure(null) when its results are in,
	 * or onSuccess({@link AccuwareLocationManager#TRACKING_ERROR_SCAN}) when it cannot start.
	 */
	public void startWifiScan(ResultCallback callback) {
		if (!scanEnabled) {
			callback.onSuccess(AccuwareLocationManager.TRACKING_ERROR_SCAN);
			return;
		}
		cancelWifiScan();
		wifiCallback = callback;
		wifiStartTime = System.currentTimeMillis();
		context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		wifiReceiverRegistered = true;
		if (!wifiManager.startScan()) {
			cancelWifiScan();
			callback.onSuccess(AccuwareLocationManager.TRACKING_ERROR_SCAN);
		}
	}

	/**
	 * Stops waiting for the results of a started Wi-Fi scan.
	 */
	public void cancelWifiScan() {
		if (wifiReceiverRegistered) {
			context.unregisterReceiver(wifiReceiver);
			wifiReceiverRegistered = false;
		}
		wifiCallback = null;
	}

	/**
	 * The access points of the latest Wi-Fi scan.
	 */
	public String getWifiFingerprint() {
		StringBuilder builder = new StringBuilder();
		for (android.net.wifi.ScanResult result : wifiResults) {
			if (builder.length() > 0) builder.append(';');
			builder.append(result.BSSID.replace(":", "").toUpperCase(Locale.US)).append(',').append(result.level);
		}
		return builder.toString();
	}

	/**
	 * Disconnects from the current access point (scans run faster unassociated).
	 */
	public void disassociateWifi() {
		wifiManager.disconnect();
	}

	public void reassociateWifi() {
		wifiManager.reconnect();
	}

	/**
	 * Starts scanning for iBeacons, scan after scan until {@link #stopBeaconScan()}; after each scan
	 * {@code callback} gets onFailure(the beacons seen, once each). When Bluetooth LE cannot scan
	 * it gets onSuccess(availability code) and false is returned.
	 */
	public boolean startBeaconScan(ResultCallback callback) {
		int availability = getBeaconStatus().getAvailability();
		if (availability != AccuwareLocationManager.IBEACON_OK) {
			callback.onSuccess(availability);
			return false;
		}
		beaconCallback = callback;
		if (bleScanner == null) {
			bleScanner = bluetoothAdapter().getBluetoothLeScanner();
			scanBeacons.clear();
			beaconScanStart = System.currentTimeMillis();
			bleScanner.startScan(null,
					new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), bleCallback);
			handler.postDelayed(beaconScanEnd, BEACON_SCAN_PERIOD);
		}
		return true;
	}

	public void stopBeaconScan() {
		if (bleScanner != null) {
			bleScanner.stopScan(bleCallback);
			bleScanner = null;
		}
		handler.removeCallbacks(beaconScanEnd);
		scanBeacons.clear();
		beaconCallback = null;
	}

	/**
	 * How long, in milliseconds, the latest beacon scan took.
	 */
	public long getScanTime() {
		return scanTime;
	}

	/**
	 * The given beacon sightings, one entry per beacon with its mean RSSI.
	 */
	public String getBeaconFingerprint(Collection<Beacon> beacons) {
		if (beacons == null) return "";
		Map<String, int[]> sums = new LinkedHashMap<String, int[]>();
		for (Beacon beacon : beacons) {
			String key;
			try {
				key = fingerprint(beacon);
			} catch (NoSuchAlgorithmException e) {
				// MD5 is present on every Java platform
				throw new IllegalStateException(e);
			}
			int[] sum = sums.get(key);
			if (sum == null) {
				sum = new int[2];
				sums.put(key, sum);
			}
			sum[0] += beacon.getRssi();
			sum[1]++;
		}
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, int[]> entry : sums.entrySet()) {
			if (builder.length() > 0) builder.append(';');
			builder.append(entry.getKey()).append(',').append(Math.round((float) entry.getValue()[0] / entry.getValue()[1]));
		}
		return builder.toString();
	}

	/**
	 * The key of a beacon: "I" and the first 12 hex digits of the MD5 of "uuid:major:minor",
	 * as long as a BSSID key.
	 */
	public String fingerprint(Beacon beacon) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] digest = md5.digest((beacon.getId1() + ":" + beacon.getId2() + ":" + beacon.getId3())
				.getBytes(StandardCharsets.UTF_8));
		StringBuilder builder = new StringBuilder("I");
		for (int i = 0; i < 6; i++) {
			builder.append(String.format(Locale.US, "%02X", digest[i]));
		}
		return builder.toString();
	}

	private BluetoothAdapter bluetoothAdapter() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	private void onWifiResults() {
		ResultCallback callback = wifiCallback;
		wifiResults = wifiManager.getScanResults();
		counters.wifiCount++;
		counters.wifiDuration = (int) (System.currentTimeMillis() - wifiStartTime);
		counters.wifiBeacons = wifiResults.size();
		cancelWifiScan();
		report();
		if (callback != null) callback.onFailure(null);
	}

	private void addBeacon(android.bluetooth.le.ScanResult result) {
		ScanRecord record = result.getScanRecord();
		if (record == null) return;
		Beacon beacon = IBEACON_PARSER.fromScanData(record.getBytes(), result.getRssi(), result.getDevice());
		if (beacon != null) {
			scanBeacons.put(beacon.getId1() + ":" + beacon.getId2() + ":" + beacon.getId3(), beacon);
		}
	}

	private void endBeaconScan() {
		long now = System.currentTimeMillis();
		scanTime = now - beaconScanStart;
		beaconScanStart = now;
		List<Beacon> beacons = new ArrayList<Beacon>(scanBeacons.values());
		scanBeacons.clear();
		counters.ibeaconCount++;
		counters.ibeaconDuration = (int) scanTime;
		counters.ibeaconBeacons = beacons.size();
		handler.postDelayed(beaconScanEnd, BEACON_SCAN_PERIOD);
		report();
		if (beaconCallback != null) beaconCallback.onFailure(beacons);
	}

	private void report() {
		if (!scanEnabled || listener == null) return;
		ScanResult2 result = new ScanResult2();
		result.ibeaconCount = counters.ibeaconCount;
		result.ibeaconDuration = counters.ibeaconDuration;
		result.ibeaconBeacons = counters.ibeaconBeacons;
		result.wifiCount = counters.wifiCount;
		result.wifiDuration = counters.wifiDuration;
		result.wifiBeacons = counters.wifiBeacons;
		listener.onScanResult(result);
	}
}
