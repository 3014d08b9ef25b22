/*
 * Chooses which fingerprint map, keyed by an integer id, best matches recent Wi-Fi and iBeacon
 * scans, with hysteresis so the choice does not flip back and forth. update first drops the
 * current choice when every enabled source is stale and failing. It then merges the recent signals
 * into scanBuffer and calls shouldSwitch. shouldSwitch has countMatches count, for each map, how
 * many scanned ids that map knows, and ranks the maps by that count. When two or more maps match,
 * pickBest scores the top three. bestIndex holds the chosen map id, with Integer.MIN_VALUE meaning
 * no cell, and the scratch arrays and lists are reused across calls.
 */
package com.zalsalin.indoors.b;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import com.zalsalin.indoors.fingerprints.FingerprintMap;

public class FingerprintLocator {
    private static final String TAG;

    private LocatorConfig config;
    private Map<Integer, FingerprintMap> fingerprints;

    private int bestIndex;
    private boolean multipleCandidates;
    private long lastUpdate;
    private boolean forceRefresh;

    private int count;
    /**
     * ids[i] is the map id at position i. sortedIndices holds these positions, while bestIndex and
     * the keys of scores hold ids.
     */
    private int[] ids;
    private HashMap<Integer, Integer> idToIndex;

    private boolean[] usedMask;
    /**
     * One row per map position and one column per scan slot; an entry is true when that map's MAC
     * index contains the scanned id.
     */
    private boolean[][] matchMatrix;
    private LinkedList<Integer> sortedCounts;
    private LinkedList<Integer> sortedIndices;
    private HashMap<Integer, Double> scores;
    private SignalList scanBuffer;

    public FingerprintLocator(LocatorConfig config, Map<Integer, FingerprintMap> fingerprints) {
        this.config = config;
        this.fingerprints = fingerprints;
        // Starts one above the no-cell marker. The staleness check in update therefore runs from
        // the first call, and the first selection counts as a change unless a map id equals this
        // value.
        bestIndex = Integer.MIN_VALUE + 1;
        multipleCandidates = false;
        lastUpdate = 0;
        forceRefresh = false;
        // With no maps, count stays 0 and the arrays stay null; update then returns 0 at once.
        if (fingerprints == null || fingerprints.size() == 0) return;
        count = fingerprints.size();
        ids = new int[count];
        idToIndex = new HashMap<>();
        int i = 0;
        for (int key : fingerprints.keySet()) {
            ids[i] = key;
            idToIndex.put(key, i);
            i++;
        }
        // A single map needs no scoring: shouldSwitch just selects it.
        multipleCandidates = count > 1;
        usedMask = new boolean[SignalList.MAX_SIGNALS];
        matchMatrix = new boolean[count][SignalList.MAX_SIGNALS];
        sortedCounts = new LinkedList<>();
        sortedIndices = new LinkedList<>();
        scores = new HashMap<>();
        scanBuffer = new SignalList();
    }

    public int update(int requestFetch, ScanWindow wifiScans, ScanWindow beaconScans) {
        if (count == 0) return 0;
        if (bestIndex != Integer.MIN_VALUE) {
            final long now = System.currentTimeMillis();
            boolean beaconStale;
            boolean scansFailing;
            // A disabled source counts as stale and never as failing, so only enabled sources can
            // keep the current cell. Example in Wi-Fi-only mode: a last Wi-Fi scan 20 s ago with 3
            // missed scans makes every source stale and failing, so the cell is dropped.
            if (config.usesIBeacon()) {
                beaconStale = now - beaconScans.getLastScanTime() > 15000;
                scansFailing = beaconScans.getErrorCount() > 0 || beaconScans.getMissedScanCount() > 2;
            } else {
                beaconStale = true;
                scansFailing = false;
            }
            boolean wifiStale;
            if (config.usesWifi()) {
                wifiStale = now - wifiScans.getLastScanTime() > 15000;
                scansFailing = scansFailing || wifiScans.getErrorCount() > 0 || wifiScans.getMissedScanCount() > 2;
            } else {
                wifiStale = true;
            }

            // Drop the current cell when every enabled source is stale and scanning is unhealthy.
            if (beaconStale && wifiStale && scansFailing) {
                bestIndex = Integer.MIN_VALUE;
                return 1;
            }
        }
        // Sticky: once requested, it stays set until a scored selection in shouldSwitch clears it,
        // and while set it lowers the switch margin in pickBest.
        forceRefresh = requestFetch > 0 || forceRefresh;

        scanBuffer.clear();
        // Wi-Fi is the first list and beacons the second. Only signals from the last 15 s are
        // taken, capped at config.minSamples entries.
        SignalList.merge(
                wifiScans.getRecentSignals(15000), beaconScans.getRecentSignals(15000),
                scanBuffer, config.minSamples
        );
        // When there are no recent signals, the current choice is left untouched.
        if (scanBuffer.size() > 0 && shouldSwitch(scanBuffer)) {
            return 1;
        }
        return 0;
    }

    public boolean shouldSwitch(SignalList scans) {
        scores.clear();
        if (!multipleCandidates) {
            if (bestIndex != ids[0]) {
                bestIndex = ids[0];
                return true;
            }
            return false;
        }

        // Limits scoring to once every 5 s while a cell is held. lastUpdate is stamped only after
        // this gate, so skipped calls do not push the next evaluation back.
        if ((System.currentTimeMillis() - lastUpdate) < 5000 && bestIndex != Integer.MIN_VALUE) {
            return false;
        }

        long now = System.currentTimeMillis();
        lastUpdate = now;
        countMatches(scans);

        int winnerIndex = Integer.MIN_VALUE;
        // If no map knows any scanned id, no cell is chosen; if exactly one map matches, it wins
        // outright.
        if (sortedCounts.size() == 0) {
            winnerIndex = Integer.MIN_VALUE;
        } else if (sortedCounts.size() == 1) {
            winnerIndex = ids[sortedIndices.get(0)];
        } else if (sortedCounts.size() >= 2) {
            winnerIndex = pickBest(scans);
        } else {
            winnerIndex = Integer.MIN_VALUE;
        }
        final boolean changed = winnerIndex != bestIndex;
        bestIndex = winnerIndex;

        forceRefresh = false;
        return changed;
    }

    public int getBestIndex() {
        return bestIndex;
    }

    public HashMap<Integer, Double> getScores() {
        return scores;
    }

    /**
     * Fills the matchMatrix row for each map and inserts each map with at least one match into
     * sortedCounts and sortedIndices, kept in descending order of count. pos moves past strictly
     * greater counts only, so a tie goes before earlier equal entries: counts 3, 5, 3 in map order
     * give [5, 3 (third map), 3 (first map)].
     */
    private void countMatches(SignalList scans) {
        sortedCounts.clear();
        sortedIndices.clear();

        for (int i = 0; i < count; i++) {
            final int fpId = ids[i];
            final FingerprintMap fingerprintMap = fingerprints.get(fpId);
            final Map<String, Integer> idxView = fingerprintMap.getMacIndexView();

            int matches = 0;
            for (int k = 0; k < scans.count; k++) {
                if (idxView.containsKey(scans.ssids[k])) {
                    matches++;
                    matchMatrix[i][k] = true;
                } else {
                    matchMatrix[i][k] = false;
                }
            }

            if (matches == 0) continue;

            int pos = 0;
            while (pos < sortedCounts.size() && matches < sortedCounts.get(pos)) {
                pos++;
            }
            sortedCounts.add(pos, matches);
            sortedIndices.add(pos, i);
        }
    }

    private int pickBest(SignalList scans) {
        // Only the three best-ranked maps are scored; the rest are ignored even if they match.
        int topN = sortedCounts.size() > 3 ? 3 : sortedCounts.size();
        int realBest = Integer.MIN_VALUE;
        double realBestScore = Double.NEGATIVE_INFINITY;
        double currentScore = Double.NaN;

        scores.clear();
        int[] topMatches = new int[topN];
        int matchedAPs = 0;
        for (int scanIdx = 0; scanIdx < scans.count; scanIdx++) {
            // usedMask ends true only for scanned ids known to every scored map, and matchedAPs
            // counts these shared ids.
            usedMask[scanIdx] = true;
            for (int k = 0; k < topN; k++) {
                final int topIdx = sortedIndices.get(k);
                usedMask[scanIdx] &= matchMatrix[topIdx][scanIdx];
                if (matchMatrix[topIdx][scanIdx]) {
                    topMatches[k]++;
                }
            }

            if (usedMask[scanIdx]) {
                matchedAPs++;
            }
        }

        double[] localScores = new double[topN];
        for (int k = 0; k < topN; k++) {
            final int fpIndex = sortedIndices.get(k);
            final int fpId = ids[fpIndex];
            final FingerprintMap fingerprintMap = fingerprints.get(fpId);
            // With fewer than 4 shared ids, each scored map loses 0.5 for every scanned id it
            // lacks: 10 scanned ids with 7 known gives -1.5. The scoreCell result is then averaged
            // over the shared ids, with a divisor of at least 1.
            if (matchedAPs < 4) {
                localScores[k] += -0.5d * (double)(scans.count - topMatches[k]);
            }
            localScores[k] += fingerprintMap.scoreCell(fpId, scans, usedMask) / (double)Math.max(matchedAPs, 1);

            scores.put(fpId, localScores[k]);

            // The strict comparison keeps the higher-ranked map when scores tie.
            if (localScores[k] > realBestScore) {
                realBestScore = localScores[k];
                realBest = fpId;
            }

            // currentScore stays NaN when the held cell is not among the scored maps, and that
            // forces a switch below.
            if (fpId == bestIndex) {
                currentScore = localScores[k];
            }
        }
        // By default the margin is switchMargin 2.0 plus 4.0, giving 6.0; a forced refresh uses
        // only 2.0. Example: with the held cell at 10 and the best at 15, the cell is kept at a
        // margin of 6.0 but switched at 2.0.
        double margin = 0;
        margin += config.switchMargin;
        if (!forceRefresh) {
            margin += 4.0d;
        }

        // Keep the current cell unless the best one beats it by more than the margin.
        final boolean switchCell = Double.isNaN(currentScore) || realBestScore > currentScore + margin;
        return switchCell ? realBest : bestIndex;
    }

    static {
        TAG = "nvz_indoors/" + "a";
    }
}
