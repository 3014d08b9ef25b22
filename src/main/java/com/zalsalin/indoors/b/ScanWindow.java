package com.zalsalin.indoors.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The recent scans of one signal source (Wi-Fi or beacons). Each scan is kept as the
 * list of its known signals (strongest first) with the time it arrived. Scans gathered
 * since the last {@link #reset()} are the window's new data, handed out by {@link #drain()}.
 */
public class ScanWindow {
    /** How many scans are remembered. */
    private static final int HISTORY = 10;

    private static class Scan {
        final long time;
        final SignalList signals = new SignalList();

        Scan(long time, SignalList signals) {
            this.time = time;
            this.signals.copyFrom(signals);
        }
    }

    private final LinkedList<Scan> scans = new LinkedList<Scan>();
    private int newScans;
    private long lastUpdate;
    private long lastScanTime;
    private int missedScanCount;
    private int errorCount;

    /**
     * Adds a finished scan: {@code rawResults} is everything the scan saw, {@code signals}
     * the part of it that the fingerprints know.
     */
    public void add(Collection<Object> rawResults, SignalList signals) {
        long now = System.currentTimeMillis();
        lastUpdate = now;
        if (rawResults.isEmpty()) {
            // the scan saw nothing at all
            missedScanCount++;
        } else {
            missedScanCount = 0;
            if (signals.count == 0) {
                // signals were seen, none of them is known to the fingerprints
                errorCount++;
            } else {
                errorCount = 0;
                lastScanTime = now;
            }
        }
        scans.addLast(new Scan(now, signals));
        if (scans.size() > HISTORY) scans.removeFirst();
        newScans = Math.min(newScans + 1, scans.size());
    }

    /**
     * Forgets every scan and count.
     */
    public void clear() {
        scans.clear();
        newScans = 0;
        lastUpdate = 0;
        lastScanTime = 0;
        missedScanCount = 0;
        errorCount = 0;
    }

    /**
     * The signals of the latest scan (empty when there is none).
     */
    public SignalList current() {
        SignalList result = new SignalList();
        if (!scans.isEmpty()) result.copyFrom(scans.getLast().signals);
        return result;
    }

    /**
     * The signals of the scans gathered since the last {@link #reset()}: for each signal
     * its mean strength over those scans, strongest first.
     */
    public SignalList drain() {
        List<Scan> recent = scans.subList(scans.size() - newScans, scans.size());
        return combine(recent);
    }

    /**
     * Marks the gathered scans as used: {@link #hasData()} stays false until the next scan.
     */
    public void reset() {
        newScans = 0;
    }

    /**
     * Whether a scan arrived since the last {@link #reset()}.
     */
    public boolean hasData() {
        return newScans > 0;
    }

    /**
     * Time of the latest scan, whatever it saw (0 before the first).
     */
    public long lastUpdate() {
        return lastUpdate;
    }

    /**
     * Time of the latest scan that saw a known signal (0 before the first).
     */
    public long getLastScanTime() {
        return lastScanTime;
    }

    /**
     * Number of scans in a row that saw no signal at all.
     */
    public int getMissedScanCount() {
        return missedScanCount;
    }

    /**
     * Number of scans in a row that saw signals, none of them known.
     */
    public int getErrorCount() {
        return errorCount;
    }

    /**
     * The signals seen in the last {@code maxAgeMillis} milliseconds: for each signal its
     * mean strength over those scans, strongest first.
     */
    public SignalList getRecentSignals(int maxAgeMillis) {
        long oldest = System.currentTimeMillis() - maxAgeMillis;
        List<Scan> recent = new ArrayList<Scan>();
        for (Scan scan : scans) {
            if (scan.time >= oldest) recent.add(scan);
        }
        return combine(recent);
    }

    private static SignalList combine(List<Scan> recent) {
        Map<String, int[]> sums = new HashMap<String, int[]>();
        List<String> order = new ArrayList<String>();
        for (Scan scan : recent) {
            for (int i = 0; i < scan.signals.count; i++) {
                String ssid = scan.signals.ssids[i];
                int[] sum = sums.get(ssid);
                if (sum == null) {
                    sum = new int[2];
                    sums.put(ssid, sum);
                    order.add(ssid);
                }
                sum[0] += scan.signals.rssis[i];
                sum[1]++;
            }
        }
        LinkedList<String> sortedSsids = new LinkedList<String>();
        LinkedList<Integer> sortedRssis = new LinkedList<Integer>();
        for (String ssid : order) {
            int[] sum = sums.get(ssid);
            int rssi = Math.round((float) sum[0] / sum[1]);
            int pos = 0;
            while (pos < sortedRssis.size() && sortedRssis.get(pos) >= rssi) pos++;
            sortedSsids.add(pos, ssid);
            sortedRssis.add(pos, rssi);
        }
        SignalList result = new SignalList();
        result.load(sortedSsids, sortedRssis, sortedSsids.size());
        return result;
    }
}
