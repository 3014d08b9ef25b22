package com.zalsalin.indoors.fingerprints;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

/**
 * A source of beacon scans for the navigation engine. A subclass runs the scanner
 * ({@link #startScan}, {@link #stopScan}) and names each beacon ({@link #getFingerprint})
 * with the key that the fingerprints use for it.
 */
public abstract class BeaconSource {

    /**
     * Receives the beacons of each scan. A scanner hands them over with {@link #onResult},
     * which passes them on to {@link #onBeacons}.
     */
    public static abstract class Callback<T> {
        public abstract void onBeacons(T beacons);

        public void onResult(T beacons) {
            onBeacons(beacons);
        }
    }

    /**
     * Starts scanning; the beacons of each scan go to {@code callback}.
     */
    public void startScanning(Callback<Collection<Beacon>> callback) {
        startScan(callback);
    }

    public void stopScanning() {
        stopScan();
    }

    /**
     * How long, in milliseconds, the latest beacon scan took.
     */
    public long getLastUpdate() {
        return getScanTime();
    }

    /**
     * The key of {@code beacon} in the fingerprints.
     */
    public String keyOf(Beacon beacon) {
        return getFingerprint(beacon);
    }

    /**
     * @return whether scanning started
     */
    protected abstract boolean startScan(Callback<Collection<Beacon>> callback);

    /**
     * @return whether a running scan was stopped
     */
    protected abstract boolean stopScan();

    protected abstract long getScanTime();

    protected abstract String getFingerprint(Beacon beacon);
}
