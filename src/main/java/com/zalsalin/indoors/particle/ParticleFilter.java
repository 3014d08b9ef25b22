/*
 * Runs a particle filter that tracks a walker's position from step counts, heading readings and
 * radio scans. Callers feed each update through update(), directly or via FilterRunnable on
 * another thread. update() seeds particles from the first scan, then moves them with the
 * configured heading source and reweights them against the fingerprint map or likelihood
 * estimator. When a scan is present it also resamples, and afterwards it refreshes the estimate
 * and the shared FilterEstimate stats. Two preallocated particle buffers swap roles on each
 * resample. Slots beyond size hold particles injected by mergeFrom or recoverFromScan until the
 * next resample drops them.
 */
package com.zalsalin.indoors.particle;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zalsalin.indoors.LocationManager2;
import com.zalsalin.indoors.fingerprints.FingerprintMap;
import com.zalsalin.indoors.fingerprints.GridPoint;
import com.zalsalin.indoors.fingerprints.LikelihoodEstimator;
import com.zalsalin.indoors.b.Geo;
import com.zalsalin.indoors.b.GeoPoint;
import com.zalsalin.indoors.b.LocatorConfig;
import com.zalsalin.indoors.b.SignalList;

import java.util.Random;

public class ParticleFilter {

	public final static String storageDir = "nvz_indoors/" + "b";

	/**
	 * Carries one update to up to two filters, so the same scan, step count and headings are
	 * applied to both.
	 */
	public static class FilterRunnable implements Runnable {
		private final ParticleFilter owner;
		private final ParticleFilter target;
		private final SignalList scan = new SignalList();
		private final double absDeg;
		private final double relDeg;
		private final int steps;

		public FilterRunnable(ParticleFilter filter, ParticleFilter activeFilter, SignalList signalList, int step, double absHeading, double relHeading) {
			owner = filter;
			target = activeFilter;
			// The scan is copied at construction, so later changes to the caller's list do not
			// reach the queued update.
			scan.copyFrom(signalList);
			steps = step;
			absDeg = absHeading;
			relDeg = relHeading;
		}

		@Override
		public String toString() {
			return String.format("FilterRunnable, pf %s, %d scans, %d steps, %.1f abs deg, %.1f rel deg", owner.name, scan.size(), steps, absDeg, relDeg);
		}

		@Override
		public void run() {
			// The target filter is updated before the owner, and listeners are notified only after
			// both have finished.
			if (target != null)
				target.update(scan, steps, absDeg, relDeg);
			if (owner != null)
				owner.update(scan, steps, absDeg, relDeg);

			LocationManager2.getInstance().notifyFilterUpdate("all");
		}
	}

	/**
	 * Particle state is overwritten in place by copyFrom during resampling rather than by
	 * allocating new particles.
	 */
	public static class Particle {
		public volatile float posX;
		public volatile float posY;
		public volatile float heading;
		/**
		 * Signal offset assigned at seeding from LocatorConfig.OFFSETS, or 0 when offsets are
		 * disabled; it also selects the likelihood cache bucket.
		 */
		public volatile byte code;
		/**
		 * Fixed offset from the compass, used only by AUTO-mode particles whose isAuto is false.
		 */
		public volatile short headingBias;
		public volatile boolean isAuto;

		public void copyFrom(Particle particle) {
			posX = particle.posX;
			posY = particle.posY;
			heading = particle.heading;
			code = particle.code;
			isAuto = particle.isAuto;
			headingBias = particle.headingBias;
		}

		@Override
		public String toString() {
			return String.format("%.6f, %.6f, %d deg", posX, posY, (int) heading);
		}
	}

	private final Random random = new Random();
	/**
	 * Maps a grid cell index to its nearest fingerprint index; cleared at the start of every
	 * fingerprint weighting pass, together with cachedDistances.
	 */
	private SparseIntArray fingerprintIds;
	private SparseArray<Float> cachedDistances;
	private final String name;
	private LocatorConfig config;
	private final FingerprintMap fingerprints;
	private final LikelihoodEstimator signalModel;
	/**
	 * Number of particles that survive resampling; the buffers may be larger to hold injected
	 * particles after index size.
	 */
	private final int size;
	private final Particle[] bufferA;
	private final Particle[] bufferB;
	private final double[] weights;
	private final double[] cumulativeWeights;
	private Particle[] particles;
	private Particle[] nextParticles;
	private final String modeName;
	private FingerprintMap.Match scratch;
	private int[] fingerprintIndices;
	private int[] sampleIndices;
	private int[] cumulativeCounts;
	private int elapsedSteps;
	private int scanCount;
	private final FilterEstimate stats;
	private volatile GeoPoint estimate;
	private volatile double spread;
	private int injectCount;
	
	private double totalWeight;
	private double particleTotal;
	private int bucketHits;
	private int bucketMisses;
	private int hitCount;
	private int missCount;
	private boolean initialized;
	/**
	 * One likelihood cache per signal offset, keyed by nearest fingerprint index and valid only
	 * within one weighting pass.
	 */
	private SparseArray<Double>[] fingerprintCache;

	public ParticleFilter(String filterName, LocatorConfig config, FingerprintMap fingerprintMap, LikelihoodEstimator estimator) {
		fingerprintIds = new SparseIntArray();
		cachedDistances = new SparseArray<Float>();

		this.name = filterName;
		this.config = config;

		fingerprints = fingerprintMap;
		signalModel = estimator;
		scratch = new FingerprintMap.Match();
		fingerprintIndices = fingerprints.newBuffer();

		// Candidate cell indices and their counts, filled by collectCandidates when particles are
		// seeded.
		sampleIndices = new int[fingerprints.macroCellCount()];
		cumulativeCounts = new int[fingerprints.macroCellCount()];
		initialized = false;

		if (config.headingSource == LocatorConfig.HeadingSource.COMPASS) {
			modeName = "Compass";
		} else if (config.headingSource == LocatorConfig.HeadingSource.GYRO) {
			modeName = "Gyro";
		} else if (config.headingSource == LocatorConfig.HeadingSource.AUTO) {
			modeName = "Auto";
		} else {
			modeName = "None";
		}

		// A filter named "recovery" (case-insensitive) keeps recoveryParticleCount survivors but
		// has fixed buffers of 100, which recoverFromScan fills completely.
		if (filterName.compareToIgnoreCase("recovery") == 0) {
			size = config.recoveryParticleCount;
			bufferA = new Particle[100];
			bufferB = new Particle[100];
			weights = new double[100];
			cumulativeWeights = new double[100];
		} else {
			size = config.particleCount;
			// Other filters get twice particleCount slots, so mergeFrom can inject up to
			// particleCount extra particles.
			bufferA = new Particle[config.particleCount * 2];
			bufferB = new Particle[config.particleCount * 2];
			weights = new double[config.particleCount * 2];
			cumulativeWeights = new double[config.particleCount * 2];
		}

		for (int i = 0; i < bufferA.length; i++) {
			bufferA[i] = new Particle();
			bufferB[i] = new Particle();
		}

		particles = bufferA;
		nextParticles = bufferB;
		stats = new FilterEstimate();
		injectCount = 0;
		fingerprintCache = new SparseArray[LocatorConfig.OFFSETS.length];
		for (int i = 0; i < LocatorConfig.OFFSETS.length; i++) {
			fingerprintCache[i] = new SparseArray<Double>();
		}
	}

	public String getName() {
		return name;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * A null or empty scan still moves and weights an initialized filter, but it never seeds,
	 * resamples or counts a scan.
	 */
	public void update(SignalList signalList, int step, double absHeading, double relHeading) {
		long startTime = System.currentTimeMillis();
		boolean rebuild = (signalList != null) && (signalList.count > 0);

		if (!initialized && rebuild) {
			initParticles(signalList);
			initialized = true;
		}

		if (initialized) {
			moveParticles(step, absHeading, relHeading);
			weightParticles(signalList);

			if (rebuild) {
				boolean useGyro = config.headingSource == LocatorConfig.HeadingSource.GYRO;
				// Systematic resampling is used only in GYRO mode while elapsedSteps is within
				// compassSteps; otherwise multinomial draws are used.
				boolean recentScans = (elapsedSteps <= config.compassSteps);
				resample(useGyro && recentScans);

				// After the first resample in GYRO or AUTO mode, headings are scattered uniformly,
				// because the seeded headings carry no gyro reference.
				if (((config.headingSource == LocatorConfig.HeadingSource.GYRO) || (config.headingSource == LocatorConfig.HeadingSource.AUTO)) && (scanCount == 0))
					randomizeHeadings();
				scanCount++;
			}
		}

		updateEstimate();
		stats.elapsedMillis = System.currentTimeMillis() - startTime;
		stats.distance = step * config.stepLength;
		stats.scanCount = rebuild ? signalList.size() : 0;
		stats.signals = signalList;
		stats.absHeading = absHeading;
		stats.relHeading = relHeading;
		// Ratio of surviving weight to particle count. For example, a total weight of 50 over 200
		// particles gives 0.25, and right after seeding it is 1.
		stats.weightRatio = totalWeight / particleTotal;
		stats.mode = modeName;
		stats.particles = particles;
		stats.particleCount = size;
		stats.summarize();
	}

	/**
	 * Reseeds the whole buffer from a scan. With a recovery buffer of 100 and size 60, injectCount
	 * becomes 40, so all 100 slots are filled.
	 */
	public void recoverFromScan(SignalList signalList) {
		if ((signalList != null) && (signalList.count > 0)) {
			injectCount = 100 - size;
			initParticles(signalList);
			initialized = true;
		}
	}

	public void randomizeHeadings() {
		for (int i = 0; i < size + injectCount; i++)
			particles[i].heading = (float) (Math.random() * 360.0);
	}

	/**
	 * Copies the first particles of another filter into the spare slots after size, each with
	 * weight 1. They take part in moving and weighting until the next resample keeps only size
	 * particles. Example: capacity 200 and size 100 with a main filter of 300 gives injectCount
	 * 100.
	 */
	public void mergeFrom(ParticleFilter mainFilter) {
		long startTime = System.currentTimeMillis();
		injectCount = Math.min(particles.length - size, mainFilter.size);
		
		for (int i = 0; i < injectCount; i++) {
			particles[size + i].copyFrom(mainFilter.particles[i]);
			weights[size + i] = 1;
		}
		initialized = true;
	}

	public FilterEstimate getStats() {
		return stats;
	}

	public GeoPoint getEstimate() {
		return estimate;
	}

	public double getSpread() {
		return spread;
	}

	private void initParticles(SignalList signalList) {
		if ((signalList == null) || (signalList.count == 0)) {
			initialized = false;
			return;
		}

		long startTime = System.currentTimeMillis();
		double[] meters = new double[2];
		SignalList bssids = new SignalList();
		bssids.copyFrom(signalList);
		// Works on a copy so that resolving access point indices does not change the caller's
		// scan.
		fingerprints.resolveApIndices(bssids);

		int sampleCount = fingerprints.collectCandidates(bssids, sampleIndices, cumulativeCounts);
		// Turns the candidate counts into running totals in place. For example, counts 2 and 3
		// become 2 and 5.
		int totalWeight = 0;
		for (int i = 0; i < sampleCount; i++) {
			totalWeight += cumulativeCounts[i];
			cumulativeCounts[i] = totalWeight;
		}

		for (int i = 0; i < size + injectCount; i++) {
			int selection = (int) (totalWeight * Math.random());
			int sample = 0;
			// Finds the first candidate whose running total is not below the draw. With totals 2
			// and 5, draws 0 to 2 pick the first candidate and draws 3 to 4 pick the second.
			while (selection > cumulativeCounts[sample])
				sample++;
			int fingerprintIndex = sampleIndices[sample];
			GeoPoint location = fingerprints.sampleLocation(fingerprintIndex);

			// Each particle is placed at a uniform random bearing and distance within
			// initialRadius of a location sampled from the chosen candidate.
			Geo.destination(location.x, location.y, Math.random() * 360, Math.random() * config.initialRadius, meters);
			particles[i].posX = (float) meters[0];
			particles[i].posY = (float) meters[1];
			particles[i].heading = (float) (Math.random() * 360.0);
			particles[i].headingBias = 0;
			particles[i].code = (byte) (config.useSignalOffsets ? LocatorConfig.OFFSETS[(int) (Math.random() * LocatorConfig.OFFSETS.length)] : 0);

			// In AUTO mode about half the particles follow the gyro; the rest keep a Gaussian
			// compass bias of spread headingSigma.
			if (config.headingSource == LocatorConfig.HeadingSource.AUTO) {
				particles[i].isAuto = Math.random() > 0.5;
				if (!particles[i].isAuto)
					particles[i].headingBias = (short) Math.round(random.nextGaussian() * config.headingSigma);
			}
			weights[i] = 1;
		}

		// These fields hold the uniform starting weights, so the first weightRatio is 1; the local
		// totalWeight above only sums candidate counts.
		this.totalWeight = size + injectCount;
		particleTotal = size + injectCount;
		initialized = true;
		elapsedSteps = 0;
		scanCount = 0;
		stats.reset();
		
		stats.elapsedMillis = System.currentTimeMillis() - startTime;
		stats.particles = particles;
		stats.particleCount = size;
		stats.mode = modeName;
	}

	private void moveParticles(int steps, double absHeading, double relHeading) {
		long startTime = System.currentTimeMillis();
		switch (config.headingSource) {
		case NONE:
			moveNone(steps);
			break;
		case COMPASS:
			moveCompass(steps, absHeading);
			break;
		case GYRO:
			moveGyro(steps, absHeading, relHeading);
			break;
		case AUTO:
			moveAuto(steps, absHeading, relHeading);
			break;
		default:
			break;
		}
	}

	/**
	 * Particles with weight 0 are skipped and stay where they are until resampling replaces them.
	 */
	private void moveAuto(int steps, double absHeading, double relHeading) {
		double[] meters = new double[2];
		double heading;

		for (int i = 0; i < size + injectCount; i++) {
			if (weights[i] != 0) {
				double homogenized = steps * (config.stepLength + random.nextGaussian() * config.stepLengthSigma);

				if (particles[i].isAuto) {
					double recent = particles[i].heading;
					heading = recent + relHeading + random.nextGaussian() * config.turnSigma;

					// gyro heading drifted too far from the compass: redraw it around the compass
					if (Math.abs(Geo.angleDiff(absHeading, heading)) > 90.0)
						heading = absHeading + (Math.random() - 0.5) * 2 * 90.0;
				} else {
					// The compound assignment narrows to short, so the fractional part of each
					// bias increment is dropped.
					particles[i].headingBias += random.nextGaussian() * config.headingSigma;
					heading = particles[i].headingBias + absHeading;
				}

				Geo.destination(particles[i].posX, particles[i].posY, Math.toRadians(heading), homogenized, meters);
				particles[i].posX = (float) meters[0];
				particles[i].posY = (float) meters[1];
				particles[i].heading = (float) heading;
			}
		}

		// Only the GYRO and AUTO movers advance elapsedSteps, which gates compass use in moveGyro
		// and the choice of resampling scheme.
		elapsedSteps += steps;
	}

	private void moveCompass(int steps, double absDeg) {
		double[] result = new double[2];

		for (int i = 0; i < size + injectCount; i++) {
			double distance = steps * (config.stepLength + random.nextGaussian() * config.stepLengthSigma);
			double compass = absDeg + random.nextGaussian() * config.headingSigma;

			Geo.destination(particles[i].posX, particles[i].posY, Math.toRadians(compass), distance, result);
			particles[i].posX = (float) result[0];
			particles[i].posY = (float) result[1];
			particles[i].heading = (float) compass;
		}
	}

	private void moveGyro(int steps, double absHeading, double relHeading) {
		double[] meters = new double[2];

		for (int i = 0; i < size + injectCount; i++) {
			double homogenized = steps * (config.stepLength + random.nextGaussian() * config.stepLengthSigma);
			double gyro;

			// early on, part of the particles still follow the compass
			if (elapsedSteps <= config.compassSteps && i < (int) (config.compassFraction * size))
				gyro = absHeading + random.nextGaussian() * config.headingSigma;
			else
				gyro = particles[i].heading + relHeading + random.nextGaussian() * config.turnSigma;

			Geo.destination(particles[i].posX, particles[i].posY, Math.toRadians(gyro), homogenized, meters);
			particles[i].posX = (float) meters[0];
			particles[i].posY = (float) meters[1];
			particles[i].heading = (float) gyro;
		}

		elapsedSteps += steps;
	}

	private void moveNone(int steps) {
		double[] meters = new double[2];

		for (int i = 0; i < size + injectCount; i++) {
			double homogenized = steps * (config.stepLength + random.nextGaussian() * config.stepLengthSigma);
			// Without a heading source, every particle takes a fresh uniform random heading on
			// each step.
			double heading = Math.random() * 360.0;

			Geo.destination(particles[i].posX, particles[i].posY, Math.toRadians(heading), homogenized, meters);
			particles[i].posX = (float) meters[0];
			particles[i].posY = (float) meters[1];
			particles[i].heading = (float) heading;
		}
	}

	/**
	 * Fingerprint mode multiplies the existing weights, so evidence accumulates until resampling
	 * resets them to 1. The other algorithm replaces each weight with a fresh likelihood.
	 */
	private void weightParticles(SignalList signalList) {
		double exponent;
		totalWeight = 0.0;

		if (config.algorithm == LocatorConfig.AlgorithmType.FINGERPRINTS) {
			long startTime = System.currentTimeMillis();
			boolean hasSignals = signalList != null && signalList.count > 0;
			int beaconCount = hasSignals ? signalList.count : 0;
			exponent = exponentFor(beaconCount);
			clearCaches();
			GridPoint point = fingerprints.newCell();
			GridPoint index = fingerprints.newCell();

			for (int i = 0; i < size + injectCount; i++) {
				if (weights[i] != 0.0) {
					point.setLocation(particles[i].posX, particles[i].posY);
					double distance = cachedDistance(point, index, fingerprintIndices);
					boolean allowed = fingerprints.isAllowedCell(point);

					// Particles with no nearest fingerprint (NaN) or one farther than
					// maxFingerprintDistance get weight 0.
					if ((!Double.isNaN(distance)) && !(distance > config.maxFingerprintDistance)) {
						if (hasSignals) {
							double likelihood = cachedWeight(signalList, particles[i].code, index, scratch, fingerprintIndices);
							// The likelihood is tempered by the exponent and divided by distance
							// raised to distanceExponent when the distance is over 1. For example,
							// a distance of 4 with exponent 2 divides by 16.
							weights[i] *= Math.pow(likelihood, exponent) / (distance <= 1 ? 1 : Math.pow(distance, config.distanceExponent));
							if (!allowed)
								weights[i] *= 0;
						}
					} else
						weights[i] = 0;
					totalWeight += weights[i];
				}
			}

			// When every particle has died, the filter marks itself uninitialized so the next scan
			// reseeds it.
			if (totalWeight == 0)
				initialized = false;
		}

		else {
			int beaconCount = signalModel.countKnownBeacons(signalList);
			exponent = exponentFor(beaconCount);
			for (int i = 0; i < size + injectCount; i++) {
				weights[i] = Math.pow(signalModel.likelihood(signalList, new GeoPoint(particles[i].posX, particles[i].posY)), exponent);
				totalWeight += weights[i];
			}
		}

		particleTotal = size + injectCount;
	}

	private void clearCaches() {
		for (int i = 0; i < LocatorConfig.OFFSETS.length; i++)
			fingerprintCache[i].clear();
		bucketHits = 0;
		bucketMisses = 0;
		fingerprintIds.clear();
		cachedDistances.clear();
		hitCount = 0;
		missCount = 0;
	}

	private float cachedDistance(GridPoint point, GridPoint nearestEntry, int[] fingerprintIndices) {
		// Positive infinity marks a cache miss, so a cell whose stored distance is infinite is
		// looked up again each time.
		float distance = cachedDistances.get(point.index, Float.POSITIVE_INFINITY);
		int index = fingerprintIds.get(point.index, -1);

		if (!Float.isInfinite(distance)) {
			hitCount++;
			nearestEntry.setIndex(index);
		} else {
			missCount++;
			distance = fingerprints.findNearest(point, nearestEntry, fingerprintIndices);
			cachedDistances.put(point.index, distance);
			fingerprintIds.put(point.index, nearestEntry.index);
		}

		return distance;
	}

	private double cachedWeight(SignalList signalList, byte offset, GridPoint nearestEntry, FingerprintMap.Match scratch, int[] fingerprintIndices) {
		// one cache per signal offset, offsets are 5 apart
		int bucket = (offset - LocatorConfig.OFFSETS[0]) / 5;
		Double weight = fingerprintCache[bucket].get(nearestEntry.index);

		if (weight != null) {
			bucketHits++;
		} else {
			bucketMisses++;
			fingerprints.accumulateLikelihood(signalList, offset, nearestEntry, this.scratch, fingerprintIndices);
			weight = this.scratch.likelihood;
			fingerprintCache[bucket].put(nearestEntry.index, weight);
		}

		return weight;
	}

	private void resample(boolean systematic) {
		long startTime = System.currentTimeMillis();
		int count = size + injectCount;
		// Normalized running weights: raw weights 1 and 3 give 0.25 and 1.0.
		cumulativeWeights[0] = weights[0] / totalWeight;

		for (int i = 1; i < count; i++) {
			cumulativeWeights[i] = cumulativeWeights[i - 1] + weights[i] / totalWeight;
			byte offset = particles[i].code;
			boolean auto = particles[i].isAuto;
			short bias = particles[i].isAuto ? 0 : particles[i].headingBias;
		}

		// The last entry is forced to exactly 1.0, so rounding cannot leave a draw above every
		// entry and the search loops always stop.
		cumulativeWeights[count - 1] = 1.0;

		if (systematic)
			resampleSystematic();
		else
			resampleMultinomial();

		// In AUTO mode roughly 30% of particles redraw their mode after each resample, which keeps
		// both kinds of heading in the population.
		if (config.headingSource == LocatorConfig.HeadingSource.AUTO) {
			for (int i = 0; i < count; i++) {
				if (Math.random() > 0.7) {
					particles[i].isAuto = Math.random() > 0.5;
					if (!particles[i].isAuto)
						particles[i].headingBias = (short) Math.round(random.nextGaussian() * config.headingSigma);
				}
			}
		}

		// Injected particles are only candidates during this resample; the new population fills
		// indices below size.
		injectCount = 0;
	}

	private void resampleMultinomial() {
		// Draws exactly size particles, so injected slots only contribute through their weight.
		// With running weights 0.25 and 1.0, a draw of 0.6 copies particle 1.
		for (int i = 0; i < size; i++) {
			double selection = Math.random();
			int index = 0;

			while (selection > cumulativeWeights[index])
				index++;
			nextParticles[i].copyFrom(particles[index]);
			weights[i] = 1;
		}

		Particle[] tmp = particles;
		particles = nextParticles;
		nextParticles = tmp;
	}

	private void resampleSystematic() {
		int i = 0;
		// evenly spaced pointers sharing one random offset
		double selection = Math.random() / size;

		// Example: size 4 with an offset of 0.1 gives pointers 0.1, 0.35, 0.6 and 0.85, each
		// mapped to the first running weight that is not below it.
		for (int j = 0; j < size; j++) {
			double n = (double) j / size + selection;

			while (n > cumulativeWeights[i])
				i++;

			nextParticles[j].copyFrom(particles[i]);
			weights[j] = 1;
		}

		Particle[] tmp = particles;
		particles = nextParticles;
		nextParticles = tmp;
	}

	/**
	 * With no beacons the likelihood is used as is. A configured exponent near zero means 1/count,
	 * so 4 beacons give 0.25; otherwise the configured exponent is used.
	 */
	private double exponentFor(int scans) {
		if (scans == 0)
			return 1.0;

		return (config.likelihoodExponent < 1e-05) ? 1.0 / scans : config.likelihoodExponent;
	}

	/**
	 * Only the first size particles count toward the estimate. If none has positive weight, the
	 * previous estimate and spread are kept.
	 */
	private void updateEstimate() {
		if (initialized) {
			long startTime = System.currentTimeMillis();
			double totalX = 0.0;
			double totalY = 0.0;
			double totalWeight = 0.0;
			int count = 0;

			for (int i = 0; i < size; i++) {
				if (weights[i] > 0.0) {
					totalX += particles[i].posX * weights[i];
					totalY += particles[i].posY * weights[i];
					totalWeight += weights[i];
					count++;
				}
			}

			if (count == 0)
				return;
			estimate = new GeoPoint(totalX / totalWeight, totalY / totalWeight);

			double dist = Double.POSITIVE_INFINITY;
			double sigma = 0.0;
			int bestParticleIndex = -1;

			// snap the mean to the closest particle at an allowed location
			for (int i = 0; i < size; i++) {
				if (weights[i] > 0.0) {
					double separation = Geo.distance(estimate.x, estimate.y, particles[i].posX, particles[i].posY);

					// Spread is the largest distance of any live particle from the weighted mean,
					// measured before the estimate is snapped.
					if (separation > sigma)
						sigma = separation;

					if (separation < dist && fingerprints.isAllowed(particles[i].posX, particles[i].posY)) {
						dist = separation;
						bestParticleIndex = i;
					}
				}
			}

			// If no live particle lies at an allowed location, the weighted mean is kept as the
			// estimate.
			if (bestParticleIndex != -1)
				estimate = new GeoPoint(particles[bestParticleIndex].posX, particles[bestParticleIndex].posY);

			spread = sigma;
		} else {
			// An uninitialized filter reports no position and infinite spread.
			estimate = null;
			spread = Double.POSITIVE_INFINITY;
		}
	}
}
