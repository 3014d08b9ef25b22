package com.seltetix.create.app.v2.kontakt.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.kontakt.database.BeaconTable;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scans in the background for the app's kontakt.io beacons ({@link #deviceStatusList}).
 * A beacon is recognised by the unique id in its kontakt.io packet (Bluetooth LE service data
 * 0xFE6A: frame type, model, firmware, battery, TX power, then the unique id in ASCII).
 * When one comes into range its status turns "found", the sighting goes into the beacon history
 * and, unless the beacon popup is already showing, {@link #BROADCAST} is sent with its id as
 * extra "beacon_id". A beacon not heard for {@link #LOST_AFTER_MILLIS} turns "lost" again.
 */
public class BackgroundScanService extends Service {

    public static final String BROADCAST = "receive_beacon";

    /** kontakt.io API key of the app's beacons, set by the beacon module with the device list. */
    public static String UUIDKey = "";

    /** The app's beacons by unique id; status "found" while in range, "lost" otherwise. */
    public static HashMap<String, BeaconDeviceModel> deviceStatusList = new HashMap<String, BeaconDeviceModel>();

    private static final String STATUS_FOUND = "found";
    private static final String STATUS_LOST = "lost";

    private static final ParcelUuid KONTAKT_SERVICE_UUID = ParcelUuid.fromString("0000fe6a-0000-1000-8000-00805f9b34fb");
    private static final int UNIQUE_ID_OFFSET = 5;
    private static final long LOST_AFTER_MILLIS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> lastSeen = new HashMap<String, Long>();
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onPacket(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onPacket(result);
            }
        }
    };

    private final Runnable lostCheck = new Runnable() {
        @Override
        public void run() {
            markLostDevices();
            handler.postDelayed(this, LOST_AFTER_MILLIS / 2);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (scanner == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                // no Bluetooth LE, or Bluetooth is off
                stopSelf();
                return START_NOT_STICKY;
            }
            ScanFilter filter = new ScanFilter.Builder().setServiceData(KONTAKT_SERVICE_UUID, new byte[0]).build();
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
            scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
            handler.postDelayed(lostCheck, LOST_AFTER_MILLIS / 2);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(lostCheck);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
    }

    private void onPacket(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getServiceData(KONTAKT_SERVICE_UUID);
        if (data == null || data.length <= UNIQUE_ID_OFFSET) {
            return;
        }
        String uniqueId = new String(data, UNIQUE_ID_OFFSET, data.length - UNIQUE_ID_OFFSET, StandardCharsets.US_ASCII);
        BeaconDeviceModel device = deviceStatusList.get(uniqueId);
        if (device == null) {
            return;
        }
        lastSeen.put(uniqueId, System.currentTimeMillis());
        if (STATUS_FOUND.equals(device.getStatus())) {
            return;
        }
        device.setStatus(STATUS_FOUND);
        device.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        new BeaconTable().insertData(device);
        if (!CreateAppApplication.isBeaconPopupOpened) {
            Intent intent = new Intent(BROADCAST);
            intent.putExtra("beacon_id", uniqueId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void markLostDevices() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = lastSeen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            if (now - entry.getValue() >= LOST_AFTER_MILLIS) {
                BeaconDeviceModel device = deviceStatusList.get(entry.getKey());
                if (device != null) {
                    device.setStatus(STATUS_LOST);
                }
                it.remove();
            }
        }
    }
}
