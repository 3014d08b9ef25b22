/*
 * Holds an immutable set of positioning settings, created through a Builder. The Builder starts
 * every setting at a default and lets callers change only enabled, sourceMode and disconnectWifi.
 * build then copies each builder value into a matching public final field. usesWifi and
 * usesIBeacon turn sourceMode into the per-source switches that FingerprintLocator.update tests,
 * and equals compares every setting by value.
 */
package com.zalsalin.indoors.b;

import java.lang.reflect.Field;

public class LocatorConfig {
    public static final String TAG;

    /**
     * These are the defaults a fresh Builder picks up. With WIFI_ONLY, usesWifi is true and
     * usesIBeacon is false, so FingerprintLocator treats beacon data as stale unless the mode is
     * changed.
     */
    public static final SourceMode DEFAULT_SOURCE = SourceMode.WIFI_ONLY;
    public static final HeadingSource DEFAULT_HEADING = HeadingSource.AUTO;
    public static final AlgorithmType DEFAULT_ALGORITHM = AlgorithmType.FINGERPRINTS;

    /**
     * Five evenly spaced values from -10 to 10 in steps of 5.
     */
    public static byte[] OFFSETS = {-10, -5, 0, 5, 10};

    /**
     * The natural logarithm of 2, about 0.693, computed once at class load and used as the default
     * for the Builder's logConst.
     */
    public static final double LN2 = Math.log(2.0d);

    /**
     * Collects settings before construction. Each setter returns the same builder so calls can
     * chain, and build may be called more than once, each time producing an independent config.
     */
    public static class Builder {

        private SourceMode sourceMode = DEFAULT_SOURCE;
        private boolean enabled = true;

        /**
         * Only enabled, sourceMode and disconnectWifi have setters, so every other setting keeps
         * the value written here in each built config. minSamples caps how many merged signals
         * FingerprintLocator passes on to cell selection: at most 10 by default.
         */
        private int minSamples = 10;
        private int maxApsPerCell = 20;
        private int maxCells = 200;
        private double maxRange = 20;

        private double rssiThreshold = -65;
        private double rssiMargin = 5;
        private boolean strict = false;

        private int minMatches = 1;
        /**
         * In FingerprintLocator.pickBest this is added to a fixed 4.0 unless a refresh was forced.
         * A challenger must therefore lead the held cell by more than 6.0 by default, or by more
         * than 2.0 when a refresh is forced.
         */
        private double switchMargin = 2.0d;

        private double bias = 0.0;
        private int smoothing = 3;

        private double weight = 0.3;

        private double stepSize = 5;
        private double maxDistance = 5;

        private double alpha = 0.7;
        private double beta = 0.25;
        private double scale = 5;

        private long windowMs = 500L;
        private AlgorithmType algorithm = DEFAULT_ALGORITHM;

        private double minConfidence = 1.0;

        private int kNeighbors = 1;
        private int topK = 7;
        private double radius = 4.0;

        private double learningRate = 0.1;
        private double tolerance = 0.05;

        private int gridStep = 1;

        private double exponent = 2.0;
        /**
         * Defaults to AUTO through DEFAULT_HEADING; no setter changes it.
         */
        private HeadingSource headingSource = DEFAULT_HEADING;

        /**
         * Defaults to LN2; no setter changes it.
         */
        private double logConst = LN2;

        private boolean disconnectWifi = false;

        private int particleCount = 100;
        private int recoveryParticleCount = 50;
        private double initialRadius = 3.0;
        private boolean useSignalOffsets = true;

        private double stepLength = 0.7;
        private double stepLengthSigma = 0.15;
        private double headingSigma = 20.0;
        private double turnSigma = 10.0;
        private int compassSteps = 10;
        private double compassFraction = 0.5;

        private double defaultRssStd = 6.0;
        private double interpolationSigma = 3.0;
        private double minRssRange = 5.0;
        private double maxSnapDistance = 10.0;
        private double maxFingerprintDistance = 5.0;
        private double distanceExponent = 1.0;
        private double likelihoodExponent = 0.0;

        private int maxApCount = 20;
        private int minRssi = -90;
        private long scanDelay = 1000L;
        private int minScans = 1;
        private int maxIdleCount = 3;

        private double slowAlpha = 0.05;
        private double fastAlpha = 0.3;
        private double switchThreshold = 0.7;
        private int recoveryScans = 5;
        private int resetScanCount = 10;

        /**
         * Each call makes a new config from the builder's current values, so changing the builder
         * afterwards does not affect configs already built.
         */
        public LocatorConfig build() {
            return new LocatorConfig(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * A null mode is stored as given, and usesWifi and usesIBeacon then both return false.
         */
        public Builder setSourceMode(SourceMode sourceMode) {
            this.sourceMode = sourceMode;
            return this;
        }

        /**
         * This setter's name differs from the field it writes: it sets disconnectWifi.
         */
        public Builder setDisassociateWifi(boolean disconnectWifi) {
            this.disconnectWifi = disconnectWifi;
            return this;
        }
    }

    public enum SourceMode {
        IBEACON_ONLY(0),
        WIFI_ONLY(1),
        WIFI_AND_IBEACON(2),
        ;

        /**
         * The codes follow declaration order from 0 to 2, so each one equals the mode's ordinal().
         */
        private final int code;

        SourceMode(int i) {
            this.code = i;
        }
    }

    public enum AlgorithmType {
        FINGERPRINTS,
        TRILATERATION,
    }

    public enum HeadingSource {
        NONE,
        COMPASS,
        GYRO,
        AUTO,
        ;

        /**
         * values() already returns a new array on each call, and the clone makes another copy, so
         * callers may change the result freely.
         */
        public static HeadingSource[] all() {
            return values().clone();
        }
    }

    /**
     * These fields are read directly, as FingerprintLocator does with minSamples and switchMargin.
     * All are primitives or enums declared final, so none can change after construction.
     */
    public final SourceMode sourceMode;
    public final boolean enabled;

    public final int minSamples;
    public final int maxApsPerCell;
    public final int maxCells;
    public final double maxRange;

    public final double rssiThreshold;
    public final double rssiMargin;
    public final boolean strict;

    public final int minMatches;
    public final double switchMargin;

    public final double bias;
    public final double maxDistance;

    public final double weight;

    public final double stepSize;

    public final double scale;
    public final double alpha;
    public final double beta;

    public final long windowMs;
    public final AlgorithmType algorithm;

    public final double minConfidence;

    public final int kNeighbors;
    public final int topK;
    public final double radius;

    public final double learningRate;
    public final double tolerance;

    public final int smoothing;
    public final int gridStep;

    public final double exponent;

    public final HeadingSource headingSource;

    public final double logConst;

    public final boolean disconnectWifi;

    public final int particleCount;
    public final int recoveryParticleCount;
    public final double initialRadius;
    public final boolean useSignalOffsets;

    public final double stepLength;
    public final double stepLengthSigma;
    public final double headingSigma;
    public final double turnSigma;
    public final int compassSteps;
    public final double compassFraction;

    public final double defaultRssStd;
    public final double interpolationSigma;
    public final double minRssRange;
    public final double maxSnapDistance;
    public final double maxFingerprintDistance;
    public final double distanceExponent;
    public final double likelihoodExponent;

    public final int maxApCount;
    public final int minRssi;
    public final long scanDelay;
    public final int minScans;
    public final int maxIdleCount;

    public final double slowAlpha;
    public final double fastAlpha;
    public final double switchThreshold;
    public final int recoveryScans;
    public final int resetScanCount;

    /**
     * Private, so instances come only from Builder.build. Every final field must be assigned here
     * exactly once, so a new setting needs a builder field, a field here and this copy, and equals
     * compares it only if a line is added there too.
     */
    private LocatorConfig(Builder builder) {
        alpha = builder.alpha;
        beta = builder.beta;
        scale = builder.scale;
        maxDistance = builder.maxDistance;
        sourceMode = builder.sourceMode;
        windowMs = builder.windowMs;
        enabled = builder.enabled;
        minSamples = builder.minSamples;
        rssiThreshold = builder.rssiThreshold;
        rssiMargin = builder.rssiMargin;
        strict = builder.strict;
        switchMargin = builder.switchMargin;
        kNeighbors = builder.kNeighbors;
        minMatches = builder.minMatches;
        maxCells = builder.maxCells;
        maxApsPerCell = builder.maxApsPerCell;
        topK = builder.topK;
        minConfidence = builder.minConfidence;
        maxRange = builder.maxRange;
        stepSize = builder.stepSize;
        bias = builder.bias;
        headingSource = builder.headingSource;
        algorithm = builder.algorithm;
        smoothing = builder.smoothing;
        learningRate = builder.learningRate;
        gridStep = builder.gridStep;
        tolerance = builder.tolerance;
        weight = builder.weight;
        logConst = builder.logConst;
        exponent = builder.exponent;
        radius = builder.radius;
        disconnectWifi = builder.disconnectWifi;
        particleCount = builder.particleCount;
        recoveryParticleCount = builder.recoveryParticleCount;
        initialRadius = builder.initialRadius;
        useSignalOffsets = builder.useSignalOffsets;
        stepLength = builder.stepLength;
        stepLengthSigma = builder.stepLengthSigma;
        headingSigma = builder.headingSigma;
        turnSigma = builder.turnSigma;
        compassSteps = builder.compassSteps;
        compassFraction = builder.compassFraction;
        defaultRssStd = builder.defaultRssStd;
        interpolationSigma = builder.interpolationSigma;
        minRssRange = builder.minRssRange;
        maxSnapDistance = builder.maxSnapDistance;
        maxFingerprintDistance = builder.maxFingerprintDistance;
        distanceExponent = builder.distanceExponent;
        likelihoodExponent = builder.likelihoodExponent;
        maxApCount = builder.maxApCount;
        minRssi = builder.minRssi;
        scanDelay = builder.scanDelay;
        minScans = builder.minScans;
        maxIdleCount = builder.maxIdleCount;
        slowAlpha = builder.slowAlpha;
        fastAlpha = builder.fastAlpha;
        switchThreshold = builder.switchThreshold;
        recoveryScans = builder.recoveryScans;
        resetScanCount = builder.resetScanCount;
    }

    public void dumpFields() {
        for (Field f : getClass().getDeclaredFields()) {
            f.getName();
        }
    }

    /**
     * Each of the three modes enables at least one source, and only WIFI_AND_IBEACON enables both.
     * FingerprintLocator counts a disabled source as stale.
     */
    public boolean usesWifi() {
        return sourceMode == SourceMode.WIFI_ONLY || sourceMode == SourceMode.WIFI_AND_IBEACON;
    }

    public boolean usesIBeacon() {
        return sourceMode == SourceMode.IBEACON_ONLY || sourceMode == SourceMode.WIFI_AND_IBEACON;
    }


    @Override
    public boolean equals(Object o) {
        // Any argument that is not a LocatorConfig, including null, fails the instanceof test and
        // returns false.
        if (!(o instanceof LocatorConfig)) return false;
        if (o == null) return false;
        boolean equal = true;
        LocatorConfig other = (LocatorConfig) o;
        // Each comparison is combined with &= and no short-circuit, so all of them are evaluated.
        // Doubles must match exactly under ==, with 0.0 and -0.0 counting as equal.
        equal &= alpha == other.alpha;
        equal &= beta == other.beta;
        equal &= scale == other.scale;
        equal &= maxDistance == other.maxDistance;
        equal &= sourceMode == other.sourceMode;
        equal &= windowMs == other.windowMs;
        equal &= enabled == other.enabled;
        equal &= minSamples == other.minSamples;
        equal &= rssiThreshold == other.rssiThreshold;
        equal &= rssiMargin == other.rssiMargin;
        equal &= strict == other.strict;
        equal &= switchMargin == other.switchMargin;
        equal &= kNeighbors == other.kNeighbors;
        equal &= minMatches == other.minMatches;
        equal &= maxCells == other.maxCells;
        equal &= maxApsPerCell == other.maxApsPerCell;
        equal &= topK == other.topK;
        equal &= topK == other.topK;
        equal &= minConfidence == other.minConfidence;
        equal &= maxRange == other.maxRange;
        equal &= stepSize == other.stepSize;
        equal &= bias == other.bias;
        equal &= headingSource == other.headingSource;
        equal &= algorithm == other.algorithm;
        equal &= smoothing == other.smoothing;
        equal &= learningRate == other.learningRate;
        equal &= gridStep == other.gridStep;
        equal &= tolerance == other.tolerance;
        equal &= weight == other.weight;
        equal &= logConst == other.logConst;
        equal &= exponent == other.exponent;
        equal &= radius == other.radius;
        equal &= disconnectWifi == other.disconnectWifi;
        equal &= particleCount == other.particleCount;
        equal &= recoveryParticleCount == other.recoveryParticleCount;
        equal &= initialRadius == other.initialRadius;
        equal &= useSignalOffsets == other.useSignalOffsets;
        equal &= stepLength == other.stepLength;
        equal &= stepLengthSigma == other.stepLengthSigma;
        equal &= headingSigma == other.headingSigma;
        equal &= turnSigma == other.turnSigma;
        equal &= compassSteps == other.compassSteps;
        equal &= compassFraction == other.compassFraction;
        equal &= defaultRssStd == other.defaultRssStd;
        equal &= interpolationSigma == other.interpolationSigma;
        equal &= minRssRange == other.minRssRange;
        equal &= maxSnapDistance == other.maxSnapDistance;
        equal &= maxFingerprintDistance == other.maxFingerprintDistance;
        equal &= distanceExponent == other.distanceExponent;
        equal &= likelihoodExponent == other.likelihoodExponent;
        equal &= maxApCount == other.maxApCount;
        equal &= minRssi == other.minRssi;
        equal &= scanDelay == other.scanDelay;
        equal &= minScans == other.minScans;
        equal &= maxIdleCount == other.maxIdleCount;
        equal &= slowAlpha == other.slowAlpha;
        equal &= fastAlpha == other.fastAlpha;
        equal &= switchThreshold == other.switchThreshold;
        equal &= recoveryScans == other.recoveryScans;
        equal &= resetScanCount == other.resetScanCount;
        return equal;
    }

    static {
        TAG = "nvz_indoors/" + "c";
    }
}
