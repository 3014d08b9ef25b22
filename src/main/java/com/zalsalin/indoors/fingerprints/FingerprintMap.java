package com.zalsalin.indoors.fingerprints;

import android.util.SparseIntArray;

import cache.LruCache;
import com.zalsalin.indoors.metadata.GeoFence;
import com.zalsalin.indoors.metadata.MetadataElement;
import com.zalsalin.indoors.b.Geo;
import com.zalsalin.indoors.b.GeoPoint;
import com.zalsalin.indoors.b.LocatorConfig;
import com.zalsalin.indoors.b.SignalList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FingerprintMap {

    private static final String TAG = "nvz_indoors/" + "c";

    // Core grid geometry -------------------------------------------------------

    private LocalProjection projection;

    private GridPoint.GridLayout baseGrid;      // 1 m cells

    private GridPoint.GridLayout macroGrid;     // 10 m cells (each is a 10x10 block of base cells)

    // Map contents -------------------------------------------------------------

    private Map<String, Integer> macIndex;
    /**
     * Read-only wrapper over macIndex, rebuilt whenever macIndex is replaced.
     */
    private Map<String, Integer> macIndexView;
    private int apCount;

    /**
     * Macro cell indices holding at least one training record. These are the only macro cells that
     * collectCandidates and scoreCell visit.
     */
    private int[] trainedMCells;

    private int[] trainedCells;

    // [macro cell index]: base-cell indices inside that macro cell that have training data
    private int[][] fineCellsByMacro;

    // [ap][macro cell index]
    private CellStats[][] cellStats;

    /**
     * For each macro cell, the AP indices that have CellStats there; null when there are none.
     */
    private HashSet<Integer>[] apsByMacroCell;

    // Geo-fence rules + allowed-cell cache

    private ArrayList<GeoFence> geoRules;

    /**
     * Set when at least one INCLUDE fence is loaded. isAllowed then requires the point to be
     * inside one.
     */
    private boolean hasInclude;

    // per-cell validity cache, stored as bit sets
    private byte[] validBits;    // cell -> valid or not (bits)

    private byte[] checkedBits;  // cell -> already checked or not (bits)

    // Interpolation state ------------------------------------------------------

    // Derived from config.interpolationSigma on construction and setConfig().
    private volatile double twoSigmaSq;

    /**
     * Macro cells farther than this are skipped in interpolateRss.
     */
    private volatile double cutoffDistance;

    // Cache of interpolateRss(ap, cellIndex) results.
    private LruCache<String, Short> cache;

    // Locator configuration; replaced via setConfig().
    private volatile LocatorConfig config;

    // -------------------------------------------------------------------------
    // Match result
    // -------------------------------------------------------------------------

    /**
     * Mutable result filled in by {@link #accumulateLikelihood}.
     */
    public static class Match {
        /**
         * NaN until accumulateLikelihood fills it in.
         */
        public double likelihood = Double.NaN;
        public int count = 0;
    }

    // -------------------------------------------------------------------------
    // CellStats - per-(ap, macro cell) sparse training data, internal use only
    // -------------------------------------------------------------------------

    private static class CellStats {
        public final int cellCount;

        /**
         * Parallel with counts and rssAvgs: entry i of each describes base cell cellIndices[i].
         */
        public final int[] cellIndices;

        public final short[] counts;       // per base cell: count of WiFi samples from AP

        public final byte[] rssAvgs;       // per base cell: average RSSI from AP

        public volatile byte avgRss;        // global (within this macro cell) RSSI average

        /**
         * Stored values are 30..200 and wrap in a byte, so read this with & 0xFF.
         */
        public volatile byte rssStd;        // global (within this macro cell) RSSI standard deviation, times 10

        private CellStats(int cellCount) {
            this.cellCount = cellCount;
            this.cellIndices = new int[cellCount];
            this.counts = new short[cellCount];
            this.rssAvgs = new byte[cellCount];
        }
        @Override
        public String toString() {
            return String.format("%d cells", cellCount);
        }
    }

    // =========================================================================
    //  Constructor
    // =========================================================================

    /**
     * Parse fingerprint records from JSON, derive the two grids, and build
     * all per-(ap, cell) RSSI statistics.
     *
     * Records that fail to parse are skipped. Geo-fence elements other than
     * INCLUDE/EXCLUDE fences are dropped.
     */
    public FingerprintMap(JSONArray raw, JSONArray fences, LocatorConfig config) {
        this.config = config;

        // pdf(d) >= 0.05 means d <= sqrt(-2 sigma^2 ln(0.05))
        twoSigmaSq = 2.0 * config.interpolationSigma * config.interpolationSigma;
        cutoffDistance = Math.sqrt(-twoSigmaSq * Math.log(0.05));
        cache = new LruCache<>(5000);

        // This must run first: it sets projection, baseGrid and macroGrid, which every later step
        // uses to turn coordinates into cells.
        List<FingerprintRecord> records = parseRecords(raw);

        buildCellIndex(records);
        HashMap<String, Double> minRssi = new HashMap<>();
        HashMap<String, Double> maxRssi = new HashMap<>();
        HashMap<String, SparseIntArray> counts = new HashMap<>();
        HashMap<String, SparseIntArray> sums = new HashMap<>();
        aggregateRss(records, minRssi, maxRssi, counts, sums);

        buildMacIndex(minRssi, maxRssi);

        buildCellStats(counts, sums);

        loadGeoRules(fences);
        // One bit per base cell, rounded up: 1000 cells need 125 bytes, plus one spare makes 126.
        validBits = new byte[baseGrid.cellCount() / 8 + 1];
        checkedBits = new byte[baseGrid.cellCount() / 8 + 1];
    }

    public FingerprintMap(IndoorsBundle.LevelBundle bundle, LocatorConfig config) {
        try {
            this.config = config;

            // pdf(d) >= 0.05 means d <= sqrt(-2 sigma^2 ln(0.05))
            twoSigmaSq = 2.0 * config.interpolationSigma * config.interpolationSigma;
            cutoffDistance = Math.sqrt(-twoSigmaSq * Math.log(0.05));
            cache = new LruCache<>(5000);

            initGrids(bundle);
            loadTrainedCells(bundle);
            loadCellStats(bundle);
            loadValidCells(bundle);
        }
        catch(Exception ex) {
            // a bundle that fails to load leaves the map partially built
        }
    }

    public void setConfig(LocatorConfig config) {
        this.config = config;
        twoSigmaSq = 2.0 * config.interpolationSigma * config.interpolationSigma;
        cutoffDistance = Math.sqrt(-twoSigmaSq * Math.log(0.05));
        // Cached interpolations depend on sigma, so the cache is replaced along with the config.
        cache = new LruCache<>(5000);
    }

    /**
     * Sample a random trained base cell inside the given macro cell and
     * return its location.
     */
    public GeoPoint sampleLocation(int cellIndex) {
        double r = Math.random();
        int[] fineCells = fineCellsByMacro[cellIndex];
        // Math.random() is in [0, 1), so index stays within 0..length-1. The macro cell must have
        // at least one trained base cell.
        int index = (int) (r * fineCells.length);
        int sampleIndex = fineCells[index];
        return baseGrid.cellLocation(sampleIndex);
    }

    /**
     * Score a SignalList against (possibly freshly-interpolated) map cell stats.
     * On return, {@code match.likelihood} is the product of per-AP Gaussian
     * probabilities at the cell, and {@code match.count} is the number of APs
     * from the list that exist in the map (the rest are ignored).
     *
     * Likelihood values per AP are clamped to >= 1e-4 so a single AP reading
     * wildly off-map can't zero-out the whole score.
     */
    public void accumulateLikelihood(SignalList signals, byte avgFallbackOffset, GridPoint cell,
            Match match, int[] scratch) {
        double likelihood = 1.0;
        int count = 0;
        for (int i = 0; i < signals.count; ++i) {
            int apIndex = signals.ages[i];
            // -1 marks an AP unknown to this map (see resolveApIndices); it neither scales the
            // likelihood nor counts.
            if (apIndex == -1) continue;
            double p = predictRssi(apIndex, signals.rssis[i] + avgFallbackOffset, cell.index, scratch);
            // Each factor is at least 1e-4. With every AP at that floor, 77 APs bring the product
            // to about 1e-308, near the smallest normal double.
            likelihood *= p;
            ++count;
        }
        // With no recognised AP, the likelihood stays 1.0 and count is 0.
        match.likelihood = likelihood;
        match.count = count;
    }

    /**
     * Resolve each signal's MAC to its AP index in this map and write it into
     * {@code signals.ages}. An AP that isn't recognised gets index -1.
     *
     * @return number of recognised APs.
     */
    public int resolveApIndices(SignalList signals) {
        int count = 0;
        for (int i = 0; i < signals.count; ++i) {
            String ssid = signals.ssids[i];
            // Every signal's entry is written, so ages is fully rewritten on each call.
            Integer apIndex = macIndex.get(ssid);
            if (apIndex != null) {
                signals.ages[i] = apIndex;
                ++count;
            }
            else {
                signals.ages[i] = -1;
            }
        }
        return count;
    }

    /**
     * Unmodifiable collection of (mac->index) mappings.
     */
    public Map<String, Integer> getMacIndexView() {
        return macIndexView;
    }

    /**
     * Find the closest training point to {@code cell}, writing it into
     * {@code result}. Return the distance (as a float), or NaN if no training
     * point lies within {@code config.maxSnapDistance}.
     *
     * It searches the three innermost rings of macro cells around the cell's
     * macro cell, skipping macro cells farther away than the current best
     * distance or {@code config.maxSnapDistance}.
     */
    public float findNearest(GridPoint cell, GridPoint result, int[] candidates) {
        GridPoint mCell = toMacroCell(cell);
        GridPoint lineCell = new GridPoint(macroGrid);
        GridPoint candidate = new GridPoint(baseGrid);
        GridPoint nearest = new GridPoint(baseGrid, -1);
        float bestDist = Float.POSITIVE_INFINITY;
        for (int ring = 0; ring < 3; ++ring) {
            int lineCount = mCell.collectNeighbors(ring, candidates);
            for (int i = 0; i < lineCount; ++i) {
                if (fineCellsByMacro[candidates[i]] == null || fineCellsByMacro[candidates[i]].length == 0) continue;  // lacking training data
                lineCell.setIndex(candidates[i]);
                float lineDist = cellDistance(cell, lineCell);
                // lineDist is the distance to the nearest edge or corner of the macro cell. Once
                // it exceeds bestDist or maxSnapDistance, the macro cell is skipped without
                // scanning its base cells.
                if (lineDist > bestDist || lineDist > config.maxSnapDistance) continue;
                int[] fineCells = fineCellsByMacro[candidates[i]];
                for (int j = 0; j < fineCells.length; ++j) {
                    candidate.setIndex(fineCells[j]);
                    float dist = cell.distanceTo(candidate);
                    if (dist < bestDist) {
                        nearest.setIndex(candidate.index);
                        bestDist = dist;
                    }
                }
            }
        }
        result.setIndex(nearest.index);
        // result always receives nearest.index, which stays -1 when no training cell was scanned.
        // NaN is returned then, and also when the best cell lies beyond maxSnapDistance; in that
        // case result still holds the cell.
        return (nearest.index != -1 && bestDist <= config.maxSnapDistance) ? bestDist : Float.NaN;
    }

    /**
     * Factory: a new fine-grid cell containing the given coordinates.
     */
    public GridPoint cellAt(double x, double y) {
        return new GridPoint(baseGrid, x, y);
    }

    /**
     * Factory: a fine-grid cell, to be reused via cell.setIndex() etc.
     */
    public GridPoint newCell() {
        return new GridPoint(baseGrid);
    }

    /**
     * Factory: scratch buffer for cell indices, for use with
     * GridPoint.collectNeighbors.
     */
    public int[] newBuffer() {
        // Holds 24 indices. findNearest fills it for rings 0..2 and interpolateRss for rings 0..1,
        // one ring per collectNeighbors call.
        return new int[Math.max(2, 3) * 8];
    }

    // =========================================================================
    //  Candidate discovery + scoring primitives
    // =========================================================================

    /**
     * Walk every macro cell with training data and emit a candidate entry for
     * each one that covers >= 1 AP from {@code signals}. {@code outIndices[i]}
     * is the macro cell index; {@code outCoverage[i]} is how many APs of
     * {@code signals} have training data in that macro cell.
     *
     * @return number of candidates written. Both buffers must be sized to at
     *         least macroCellCount() to be safe.
     */
    public int collectCandidates(SignalList signals, int[] outIndices, int[] outCoverage) {
        GridPoint cursor = new GridPoint(macroGrid);
        int n = 0;
        // Reads signals.ages, so resolveApIndices must already have run on signals.
        for (int i = 0; i < trainedMCells.length; ++i) {
            cursor.setIndex(trainedMCells[i]);
            int coverage = countApsInMacroCell(cursor.index, signals);
            if (coverage > 0) {
                outIndices[n] = cursor.index;
                outCoverage[n] = coverage;
                ++n;
            }
        }
        return n;
    }

    /**
     * Best log-likelihood, over all trained macro cells, of the signals flagged
     * in {@code isReal}, using each AP's global mean and std within the macro
     * cell (or -100 and {@code config.defaultRssStd} where the AP has no data).
     * The first argument is not used.
     */
    public double scoreCell(int apIndex, SignalList signals, boolean[] isReal) {
        double maxScore = Double.NEGATIVE_INFINITY;
        for (int c = 0; c < trainedMCells.length; ++c) {
            int macroIndex = trainedMCells[c];
            double score = 0.0;
            for (int i = 0; i < signals.count; ++i) {
                if (!isReal[i]) continue;
                Integer apIndex2 = macIndex.get(signals.ssids[i]);
                double mean = -100.0;
                double std = config.defaultRssStd;
                if (apIndex2 != null) {
                    CellStats cellStats = this.cellStats[apIndex2][macroIndex];
                    if (cellStats != null) {
                        mean = cellStats.avgRss;
                        // Decodes the tenfold byte: a stored -56 reads as 200, giving 20.0.
                        std = (double) (cellStats.rssStd & 0xFF) / 10.0;
                    }
                }
                double pdf = Geo.normalPdf(signals.rssis[i], mean, std);
                // The floor caps each AP's penalty at ln(1e-8), about -18.4, so one badly fitting
                // AP cannot dominate the sum.
                pdf = Math.max(1e-8, pdf);
                score += Math.log(pdf);
            }
            if (score > maxScore) {
                maxScore = score;
            }
        }
        // Returns NEGATIVE_INFINITY when there is no trained macro cell. Each cell scores 0 when
        // no signal is flagged real.
        return maxScore;
    }

    // =========================================================================
    //  Small getters
    // =========================================================================

    public int macroCellCount() { return macroGrid.cellCount(); }

    // =========================================================================
    //  Geo-fences
    // =========================================================================

    /**
     * Whether a position is allowed by the geo-fence set. The rules:
     *  - any coordinate inside an EXCLUDE fence is rejected, always;
     *  - if any INCLUDE fence exists, the coordinate must be inside at least
     *    one of them; otherwise it's rejected;
     *  - with no fences loaded, everything is allowed.
     */
    public boolean isAllowed(double x, double y) {
        if (geoRules == null || geoRules.size() == 0) return true;
        boolean inInclAreas = false;
        for (GeoFence fence : geoRules) {
            if (fence.type == GeoFence.FenceType.EXCLUDE) {
                if (fence.contains(x, y)) return false;
            }
            else if (fence.type == GeoFence.FenceType.INCLUDE) {
                // Once a point is inside one INCLUDE fence, the remaining INCLUDE fences are not
                // tested. The loop still runs, so every EXCLUDE fence is checked.
                if (!inInclAreas) {
                    inInclAreas |= fence.contains(x, y);
                }
            }
        }
        // Without INCLUDE fences, anything not excluded is allowed.
        return hasInclude ? inInclAreas : true;
    }

    /**
     * isAllowed() for a grid cell, with the result cached per cell.
     */
    public boolean isAllowedCell(GridPoint cell) {
        // Bit layout: cell 19 lives in byte 2, bit 3. A set bit in checkedBits means validBits
        // holds the answer for that cell. A clear bit means the cell has not been evaluated yet.
        int cellCntIndex = cell.index / 8;
        int cellBitIndex = cell.index - cellCntIndex * 8;
        byte b = checkedBits[cellCntIndex];
        if ((b & (1 << cellBitIndex)) > 0) {
            return ((validBits[cellCntIndex] & (1 << cellBitIndex)) > 0);
        }
        else {
            GeoPoint location = cell.getLocation();
            // Cached results are never cleared. geoRules is only set during construction, so they
            // never go stale.
            boolean isValid = isAllowed(location.lat, location.lng);
            checkedBits[cellCntIndex] |= (1 << cellBitIndex);
            if (isValid) {
                validBits[cellCntIndex] |= (1 << cellBitIndex);
            }
            return isValid;
        }
    }

    // =========================================================================
    //  Interpolation
    // =========================================================================

    /**
     * Likelihood of measuring {@code rssi} from {@code apIndex} at cell
     * {@code cellIndex}: a Gaussian centred at the interpolateRss() value
     * (or -100 when there is none) with std {@code config.defaultRssStd}.
     * Result is clamped to >= 1e-4 so it can safely be multiplied as a
     * likelihood.
     */
    protected double predictRssi(int apIndex, float rssi, int cellIndex, int[] scratch) {
        float interpolatedRss = interpolateRss(apIndex, cellIndex, scratch);
        double pdf = Geo.normalPdf(rssi, Float.isNaN(interpolatedRss)
                ? -100.0f : interpolatedRss,
                config.defaultRssStd);
        return Math.max(1e-4, pdf);
    }

    /**
     * Estimate AP rssi at a given cell via spatial interpolation over the training
     * cells in the two innermost macro-cell rings around it. Each training cell is
     * weighted by
     *   w = count * exp(-d^2 / (2 sigma^2))
     * with sigma = config.interpolationSigma; cells with w < 0.05 are ignored.
     * Returns NaN if no training data is available nearby.
     *
     * Results are cached under the key {@code apIndex,cellIndex}.
     */
    protected float interpolateRss(int apIndex, int cellIndex, int[] scratch) {
        // The key covers only the AP and the cell. setConfig replaces the whole cache, which
        // covers the dependence on sigma through twoSigmaSq.
        String key = String.format("%d,%d", Integer.valueOf(apIndex), Integer.valueOf(cellIndex));
        Short cachedValue = cache.get(key);
        if (cachedValue != null) {
            // Reverses the encoding below: -6200 is read back as -62.0.
            return cachedValue == Short.MIN_VALUE ? Float.NaN : (float) cachedValue / 100.0f;  // 0b1000_0000_0000_0000
        }

        GridPoint lineCell;
        GridPoint point = new GridPoint(baseGrid, cellIndex);
        GridPoint mPoint = toMacroCell(point); // the belonging macro cell of the fine point
        lineCell = new GridPoint(macroGrid);
        GridPoint otherCell = new GridPoint(baseGrid);
        float newRss = 0.0f;
        float maxRss = 0.0f;
        // Only rings 0 and 1 are searched, so training cells two or more macro rings away never
        // contribute, whatever sigma is.
        for (int ring = 0; ring < 2; ++ring) {
            int lineCount = mPoint.collectNeighbors(ring, scratch);
            for (int i = 0; i < lineCount; ++i) {
                lineCell.setIndex(scratch[i]);
                CellStats cellStats = this.cellStats[apIndex][lineCell.index];
                if (cellStats == null || cellStats.cellCount == 0) {  // unable to tell due to insufficient training data
                    continue;
                }
                // fast quick fail: if macro cell is beyond the cutoff distance, then no base cell in this macro cell can contribute
                double mDist = cellDistance(point, lineCell);
                // cutoffDistance is where exp(-d^2 / (2 sigma^2)) drops to 0.05, the point at
                // which a one-sample cell hits the floor below. Example: sigma 5 gives twoSigmaSq
                // 50 and a cutoff of about 12.24.
                if (mDist > cutoffDistance) {
                    continue;
                }
                for (int j = 0; j < cellStats.cellCount; ++j) {
                    otherCell.setIndex(cellStats.cellIndices[j]);
                    float distance = point.distanceTo(otherCell);
                    float weight = 1.0f;
                    // A training cell at the point itself gets full weight.
                    if (distance != 0.0f) {
                        weight = (float) Math.exp(-(distance * distance) / twoSigmaSq);
                    }
                    float cellWeight = weight * cellStats.counts[j];
                    // The floor is checked after multiplying by the count, so a far cell with many
                    // samples can still contribute while a one-sample cell at the same distance is
                    // dropped.
                    if (cellWeight < 0.05) {  // negligible contribution
                        continue;
                    }
                    newRss += cellStats.rssAvgs[j] * weight * cellStats.counts[j];
                    maxRss += cellWeight;
                }
            }
        }
        // Weighted mean rounded to whole units. Example: a cell with average -60, count 2 and
        // weight 1, plus a cell with average -70, count 1 and weight 0.5, give (-120 - 35) / 2.5 =
        // -62. With no contributing cell the result is NaN, which predictRssi treats as -100.
        float rss = (maxRss > 0.0f) ?
                Math.round(newRss / maxRss) : Float.NaN;
        // The rounded RSS is stored as hundredths in a short. RSS held in bytes stays within
        // -128..127, so the scaled value lies in -12800..12700 and never reaches Short.MIN_VALUE.
        // That value is kept to mean "no estimate", so NaN results are cached too.
        cache.put(key, Float.isNaN(rss) ? Short.MIN_VALUE : (short) (rss * 100.0f));
        return rss;
    }

    // =========================================================================
    //  Constructor helpers: parse + grid + RSS aggregation
    // =========================================================================

    private List<FingerprintRecord> parseRecords(JSONArray raw) {
        List<FingerprintRecord> records = new ArrayList<>(raw.length());
        boolean isFirst = true;
        double minLatD = 0, minLngD = 0, maxLatD = 0, maxLngD = 0;
        for (int i = 0; i < raw.length(); ++i) {
            FingerprintRecord fpr = FingerprintRecord.fromJson(raw.optJSONObject(i));
            if (fpr == null) continue;

            records.add(fpr);
            fpr.rssByMac.size();

            if (isFirst || fpr.lat < minLatD) {
                minLatD = fpr.lat;
            }
            if (isFirst || fpr.lat > maxLatD) {
                maxLatD = fpr.lat;
            }
            if (isFirst || fpr.lng < minLngD) {
                minLngD = fpr.lng;
            }
            if (isFirst || fpr.lng > maxLngD) {
                maxLngD = fpr.lng;
            }
            isFirst = false;
        }
        records.size();

        // Pad the bounding box by moving its corners 30 outward along the diagonals.
        GeoPoint latLngMin = Geo.destination(new GeoPoint(minLatD, minLngD), Math.toRadians(225), 30);
        // The origin is the padded south-west corner (bearing 225), so every record maps to
        // non-negative x and y. The padded north-east corner (bearing 45) sets the grid extent.
        // With no parsable record, the box is built around (0, 0).
        projection = new LocalProjection(latLngMin.lat, latLngMin.lng);
        GeoPoint latLngMax = Geo.destination(new GeoPoint(maxLatD, maxLngD), Math.toRadians(45), 30);
        double maxX = projection.lngToX(latLngMax.lng);
        double maxY = projection.latToY(latLngMax.lat);
        // Both grids share the projection and extent. Macro cells are 10 times the base cell size,
        // matching the fixed factor 10 in cellDistance.
        baseGrid = new GridPoint.GridLayout(projection, maxX, maxY, 1.0);
        macroGrid = new GridPoint.GridLayout(projection, maxX, maxY, 10.0);
        return records;
    }

    private void aggregateRss(List<FingerprintRecord> records, HashMap<String, Double> minRssi,
            HashMap<String, Double> maxRssi, HashMap<String, SparseIntArray> counts, HashMap<String, SparseIntArray> sums) {
        for (FingerprintRecord fpr : records) {
            GridPoint cell = cellAt(fpr.lat, fpr.lng);  // each FingerprintRecord is represented by the fine cell it is inside
            for (String ssid : fpr.rssByMac.keySet()) {
                Double rssi = fpr.rssByMac.get(ssid);
                if (minRssi.get(ssid) == null) {
                    minRssi.put(ssid, rssi);
                    maxRssi.put(ssid, rssi);
                }
                else {
                    if (rssi < minRssi.get(ssid)) {
                        minRssi.put(ssid, rssi);
                    }
                    if (rssi > maxRssi.get(ssid)) {
                        maxRssi.put(ssid, rssi);
                    }
                }
                SparseIntArray rssCnt = counts.get(ssid),  // per-cell sample count & rss sum of this ap
                rssSum = sums.get(ssid);
                if (rssCnt == null || rssSum == null) {
                    rssCnt = new SparseIntArray();
                    counts.put(ssid, rssCnt);
                    rssSum = new SparseIntArray();
                    sums.put(ssid, rssSum);
                }
                rssCnt.put(cell.index, rssCnt.get(cell.index) + 1);
                // intValue() truncates toward zero, so a reading of -67.8 adds -67 to the sum.
                rssSum.put(cell.index, rssSum.get(cell.index) + rssi.intValue());
            }
        }
    }

    private void buildMacIndex(HashMap<String, Double> minRssi, HashMap<String, Double> maxRssi) {
        macIndex = new HashMap<>();
        int nextIndex = 0;
        for (String ssid : minRssi.keySet()) {
            double min = minRssi.get(ssid);
            double max = maxRssi.get(ssid);
            double rssGap = max - min;
            boolean startsWithI = ssid.startsWith("I") || ssid.startsWith("i");
            // An AP is indexed only if its readings span at least minRssRange, or if its key
            // starts with "I" or "i", whatever its range. Example: min -80 and max -70 give a gap
            // of 10.
            if (startsWithI || rssGap >= config.minRssRange) {
                // Indices follow HashMap iteration order, so an AP's index only has meaning within
                // this instance.
                macIndex.put(ssid, nextIndex++);
            }
        }
        macIndexView = Collections.unmodifiableMap(macIndex);
        // apCount sizes the first dimension of cellStats, so this must run before buildCellStats.
        apCount = nextIndex;
    }

    /**
     * Records three things: the trained base cells, the macro cells that hold them, and for every
     * macro cell the array of its trained base cells (empty, never null).
     */
    private void buildCellIndex(List<FingerprintRecord> records) {
        GridPoint scratch = new GridPoint(baseGrid),
        mScratch = new GridPoint(macroGrid);
        int arraySize = macroGrid.cellCount();
        HashSet<Integer>[] mCellsArray = new HashSet[arraySize];
        HashSet<Integer> cells = new HashSet<>();
        int length = 0;
        for (FingerprintRecord fpr : records) {
            scratch.setLocation(fpr.lat, fpr.lng);
            cells.add(scratch.index);
            mScratch.setLocation(fpr.lat, fpr.lng);
            HashSet<Integer> mCell = mCellsArray[mScratch.index];
            if (mCell == null) {
                mCell = new HashSet<>();
                mCellsArray[mScratch.index] = mCell;
                ++length;
            }
            mCell.add(scratch.index);
        }
        trainedMCells = new int[length];
        int mcellIndex = 0;
        // Scanning in index order leaves trainedMCells sorted ascending.
        for (int i = 0; i < arraySize; ++i) {
            if (mCellsArray[i] != null) {
                trainedMCells[mcellIndex++] = i;
            }
        }
        trainedCells = new int[cells.size()];
        int index = 0;
        // trainedCells follows HashSet iteration order and is not sorted.
        for (Iterator<Integer> it = cells.iterator(); it.hasNext(); ++index) {
            trainedCells[index] = it.next();
        }
        fineCellsByMacro = new int[macroGrid.cellCount()][];
        for (int i = 0; i < macroGrid.cellCount(); ++i) {
            HashSet<Integer> mCell = mCellsArray[i];
            if (mCell == null) {
                fineCellsByMacro[i] = new int[0];
            }
            else {
                int[] ndcells = new int[mCell.size()];
                int tempIndex = 0;
                for (int cell : mCell) {
                    ndcells[tempIndex++] = cell;
                }
                fineCellsByMacro[i] = ndcells;
            }
        }
    }

    /**
     * For each indexed AP, this builds one CellStats per macro cell where the AP was heard.
     * apsByMacroCell holds the reverse: AP indices per macro cell. Macro cells with no AP keep
     * null entries in both.
     */
    private void buildCellStats(HashMap<String, SparseIntArray> counts, HashMap<String, SparseIntArray> sums) {
        cellStats = new CellStats[apCount][macroGrid.cellCount()];
        apsByMacroCell = new HashSet[macroGrid.cellCount()];
        for (String ssid : counts.keySet()) {
            Integer ind = macIndex.get(ssid);
            // APs left out by buildMacIndex have no index and get no stats.
            if (ind == null) {
                continue;
            }
            HashMap<Integer, List<CellStats>> mCellsMap = groupByMacroCell(counts.get(ssid), sums.get(ssid));
            for (Integer mCell : mCellsMap.keySet()) {
                cellStats[ind][mCell] = summarize(mCellsMap.get(mCell));
                int cellsCnt = cellStats[ind][mCell].cellCount;
                HashSet<Integer> mCellSet = apsByMacroCell[mCell];
                if (mCellSet == null) {
                    mCellSet = new HashSet<>();
                    apsByMacroCell[mCell] = mCellSet;
                }
                mCellSet.add(ind);
            }
        }
    }

    /**
     * Returns one single-cell CellStats per base cell, grouped by macro cell, for summarize() to
     * merge.
     */
    private HashMap<Integer, List<CellStats>> groupByMacroCell(SparseIntArray rssCnt, SparseIntArray rssSum) {
        HashMap<Integer, List<CellStats>> result = new HashMap<>();
        GridPoint point = new GridPoint(baseGrid);
        int rssCntSize = rssCnt.size();
        for (int n = 0; n < rssCntSize; ++n) {
            point.setIndex(rssCnt.keyAt(n));
            int mcellIndex = macroCellIndex(point);
            List<CellStats> cellStatsList = result.get(mcellIndex);
            if (cellStatsList == null) {
                cellStatsList = new ArrayList<>();
                result.put(mcellIndex, cellStatsList);
            }
            CellStats cellStats = new CellStats(1);
            cellStats.cellIndices[0] = point.index;
            cellStats.counts[0] = (short) rssCnt.get(point.index);
            // Mean of the truncated readings, rounded: a sum of -201 over 3 samples gives -67.
            // Math.round rounds halves up, so -67.5 becomes -67.
            cellStats.rssAvgs[0] = (byte) Math.round((double) rssSum.get(point.index) / (double) cellStats.counts[0]);
            cellStatsList.add(cellStats);
        }
        return result;
    }

    /**
     * Merges single-cell entries into one CellStats. The list is never empty, because
     * groupByMacroCell only creates a list when it adds to it.
     */
    private CellStats summarize(List<CellStats> unsortedCellStats) {
        CellStats result = new CellStats(unsortedCellStats.size());
        double rssAvgSum = 0, rssSqSum = 0;
        for (int i = 0; i < unsortedCellStats.size(); ++i) {
            CellStats cellStats = unsortedCellStats.get(i);
            result.cellIndices[i] = cellStats.cellIndices[0];
            result.counts[i] = cellStats.counts[0];
            result.rssAvgs[i] = cellStats.rssAvgs[0];
            rssAvgSum += result.rssAvgs[i];
            rssSqSum += result.rssAvgs[i] * result.rssAvgs[i];
        }
        double avgRss = rssAvgSum / (double) unsortedCellStats.size();
        // The cast truncates toward zero, so a mean of -65.5 is stored as -65.
        result.avgRss = (byte) avgRss;
        // Population std of the per-base-cell averages: each trained base cell counts once,
        // whatever its sample count. Example: averages -60 and -70 give mean -65 and std 5.
        double rssStd = Math.sqrt(rssSqSum / (double) unsortedCellStats.size() - avgRss * avgRss);
        if (rssStd < 3.0) rssStd = 3.0;
        else if (rssStd > 20.0) rssStd = 20.0;
        // The std is clamped to 3..20 before scaling, so the stored value is 30..200. Values above
        // 127 wrap negative in a byte (200 is stored as -56), which is why readers decode it with
        // & 0xFF and divide by 10.
        result.rssStd = (byte) (rssStd * 10.0);
        return result;
    }

    private float cellDistance(GridPoint point1, GridPoint point2) {
        int lcolDist, rcolDist, dcolDist;
        int point1m_col = point1.col / 10;
        int point1m_row = point1.row / 10;
        // Uses a fixed 10 base cells per macro-cell edge. Returns 0 when point2 is the macro cell
        // holding point1.
        if (point2.col == point1m_col && point2.row == point1m_row) {
            return 0.0f;
        }
        // Same macro column: the distance is counted in base rows to the facing edge of point2.
        // Example: point1 at row 23 (macro row 2, offset 3) and point2 at macro row 0 give 3 + 1 +
        // 10 = 14, the gap to base row 9. Point2 at macro row 4 gives (10 - 3) + 10 = 17, the gap
        // to base row 40.
        if (point2.col == point1m_col) {
            lcolDist = point1.row - point1m_row * 10;
            if (point2.row < point1m_row) {
                rcolDist = (point1m_row - point2.row - 1) * 10;
                return lcolDist + 1 + rcolDist;
            }
            rcolDist = (point2.row - point1m_row - 1) * 10;
            return (10 - lcolDist) + rcolDist;
        }
        // Same macro row: the same edge count, along columns.
        if (point2.row == point1m_row) {
            lcolDist = point1.col - point1m_col * 10;
            if (point2.col < point1m_col) {
                rcolDist = (point1m_col - point2.col - 1) * 10;
                return lcolDist + 1 + rcolDist;
            }
            rcolDist = (point2.col - point1m_col - 1) * 10;
            return (10 - lcolDist) + rcolDist;
        }
        // Diagonal: measure to the corner base cell of point2 that faces point1. (col + 1) * 10 -
        // 1 is the last base column of a macro column, and col * 10 is the first.
        if (point2.col < point1m_col && point2.row < point1m_row) {
            lcolDist = (point2.col + 1) * 10 - 1;
            rcolDist = (point2.row + 1) * 10 - 1;
        }
        else if (point2.col < point1m_col && point2.row > point1m_row) {
            lcolDist = (point2.col + 1) * 10 - 1;
            rcolDist = point2.row * 10;
        }
        else if (point2.col > point1m_col && point2.row < point1m_row) {
            lcolDist = point2.col * 10;
            rcolDist = (point2.row + 1) * 10 - 1;
        }
        else {
            lcolDist = point2.col * 10;
            rcolDist = point2.row * 10;
        }
        return point1.distanceToCell(lcolDist, rcolDist);
    }

    // =========================================================================
    // index conversion
    // =========================================================================
    /**
     * The macro cell that {@code point} falls into.
     */
    private GridPoint toMacroCell(GridPoint point) {
        double mCol = macroGrid.cellSize / baseGrid.cellSize;
        return new GridPoint(macroGrid, (int) ((double) point.col / mCol), (int) ((double) point.row / mCol));
    }

    /**
     * Same mapping as toMacroCell, but returns only the index.
     */
    private int macroCellIndex(GridPoint cell) {
        double scale = macroGrid.cellSize / baseGrid.cellSize;
        return macroGrid.indexOf(
                (int) ((double) cell.col / scale),
                (int) ((double) cell.row / scale));
    }

    /**
     * How many APs in the packet {@code signals} does the macro cell
     * have training data for.
     */
    private int countApsInMacroCell(int macroCellIndex, SignalList signals) {
        HashSet<Integer> apSet = apsByMacroCell[macroCellIndex];
        // The AP sets hold only indices >= 0, so -1 entries from resolveApIndices never match.
        if (apSet == null || apSet.isEmpty()) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < signals.count; ++i) {
            if (apSet.contains(signals.ages[i])) {
                ++result;
            }
        }
        return result;
    }

    // =========================================================================
    //  Geo-fence parsing helper
    // =========================================================================

    private void loadGeoRules(JSONArray raw) {
        geoRules = new ArrayList<>();
        hasInclude = false;
        if (raw == null || raw.length() == 0) return;
        for (int i = 0; i < raw.length(); ++i) {
            MetadataElement ruleElement = MetadataElement.fromJson(raw.optJSONObject(i));
            if (ruleElement == null || !(ruleElement instanceof GeoFence)) continue;
            GeoFence rule = (GeoFence) ruleElement;
            if (rule.type == GeoFence.FenceType.EXCLUDE || rule.type == GeoFence.FenceType.INCLUDE) {
                geoRules.add(rule);
                hasInclude |= rule.type == GeoFence.FenceType.INCLUDE;
            }
        }
    }

    private void initGrids(IndoorsBundle.LevelBundle bundle) {
        IndoorsBundle.GridSystem baseGridBundle = bundle.baseGrid;
        LocalProjection baseProjection = new LocalProjection(baseGridBundle.lat0, baseGridBundle.lng0);
        baseGrid = new GridPoint.GridLayout(baseProjection, baseGridBundle.cols, baseGridBundle.rows, baseGridBundle.size);

        IndoorsBundle.GridSystem macroGridBundle = bundle.macroGrid;
        LocalProjection macroProjection = new LocalProjection(macroGridBundle.lat0, macroGridBundle.lng0);
        macroGrid = new GridPoint.GridLayout(macroProjection, macroGridBundle.cols, macroGridBundle.rows, macroGridBundle.size);
    }

    private void loadTrainedCells(IndoorsBundle.LevelBundle bundle) {
        // deep copy from the bundle
        trainedCells = new int[bundle.trainedCells.size()];
        int index = 0;
        for (int cell : bundle.trainedCells) {
            trainedCells[index++] = cell;
        }
        trainedMCells = new int[bundle.trainedMCells.size()];
        index = 0;
        for (int cell : bundle.trainedMCells) {
            trainedMCells[index++] = cell;
        }
        // build inverse table
        HashSet<Integer>[] mCellsArray = new HashSet[macroGrid.cellCount()];
        GridPoint scratch = new GridPoint(baseGrid);
        for (index = 0; index < trainedCells.length; ++index) {
            scratch.setIndex(trainedCells[index]);
            int mcellIndex = macroCellIndex(scratch);
            HashSet<Integer> cells = mCellsArray[mcellIndex];
            if (cells == null) {
                cells = new HashSet<>();
                mCellsArray[mcellIndex] = cells;
            }
            cells.add(scratch.index);
        }
        fineCellsByMacro = new int[macroGrid.cellCount()][];
        for (int i = 0; i < macroGrid.cellCount(); ++i) {
            HashSet<Integer> mCell = mCellsArray[i];
            if (mCell == null) {
                fineCellsByMacro[i] = new int[0];
            }
            else {
                int[] ndcells = new int[mCell.size()];
                int tempIndex = 0;
                for (int cell : mCell) {
                    ndcells[tempIndex++] = cell;
                }
                fineCellsByMacro[i] = ndcells;
            }
        }
    }

    private void loadCellStats(IndoorsBundle.LevelBundle bundle) {
        macIndex = new HashMap<>();
        apCount = bundle.data.size();
        cellStats = new CellStats[apCount][macroGrid.cellCount()];
        apsByMacroCell = new HashSet[macroGrid.cellCount()];
        for (IndoorsBundle.ApData apData : bundle.data) {
            // apData.index is used directly as the first cellStats index, so it must be below
            // bundle.data.size().
            int index = apData.index;
            macIndex.put(apData.mac, index);
            for (IndoorsBundle.ApMacroCellInfo mCellInfo : apData.mCells) {
                int mcellIndex = mCellInfo.ind;
                CellStats cellStat = new CellStats(mCellInfo.cells.size());
                cellStat.avgRss = mCellInfo.globalRssAvg.byteValue();
                // Encoded as in summarize(): the std times 10 in a byte, read back with & 0xFF.
                cellStat.rssStd = (byte) (mCellInfo.globalRssStd * 10.0F);
                for (int i = 0; i < mCellInfo.cells.size(); ++i) {
                    cellStat.cellIndices[i] = mCellInfo.cells.get(i);
                    cellStat.rssAvgs[i] = mCellInfo.rssAvg.get(i).byteValue();
                    cellStat.counts[i] = mCellInfo.rssCnt.get(i).shortValue();
                }
                cellStats[index][mcellIndex] = cellStat;
                HashSet<Integer> mCellSet = apsByMacroCell[mcellIndex];
                if (mCellSet == null) {
                    mCellSet = new HashSet<>();
                    apsByMacroCell[mcellIndex] = mCellSet;
                }
                mCellSet.add(index);
            }
        }
        macIndexView = Collections.unmodifiableMap(macIndex);
    }

    private void loadValidCells(IndoorsBundle.LevelBundle bundle) {
        // deep copy from the bundle
        validBits = bundle.validCells.toByteArray();
        // validity of every cell comes from the bundle, so all cells count as checked
        checkedBits = new byte[validBits.length];
        for (int i = 0; i < validBits.length; ++i) {
            checkedBits[i] = (byte) 0xff;
        }
    }
}
