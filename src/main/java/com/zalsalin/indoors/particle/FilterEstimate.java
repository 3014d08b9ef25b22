package com.zalsalin.indoors.particle;

import com.zalsalin.indoors.b.Geo;
import com.zalsalin.indoors.b.SignalList;

/**
 * What a particle filter reports after an update: the inputs it used, its particles, and
 * ({@link #summarize()}) how many particles make up its estimate and how far they spread.
 */
public class FilterEstimate {
	public long elapsedMillis;
	public double distance;
	public int scanCount;
	public SignalList signals;
	public double absHeading;
	public double relHeading;
	public double weightRatio;
	public String mode;
	public ParticleFilter.Particle[] particles;
	public int particleCount;

	/** Number of particles the estimate was made from. */
	public int sampleCount;
	/** Largest distance in metres from a particle to the particles' mean position. */
	public double spread;

	public void reset() {
		elapsedMillis = 0;
		distance = 0;
		scanCount = 0;
		signals = null;
		absHeading = 0;
		relHeading = 0;
		weightRatio = 0;
		mode = null;
		particles = null;
		particleCount = 0;
		sampleCount = 0;
		spread = 0;
	}

	/**
	 * Works out {@link #sampleCount} and {@link #spread} from the first {@link #particleCount}
	 * of {@link #particles} (positions are latitude, longitude).
	 */
	public void summarize() {
		int count = particles == null ? 0 : Math.min(particleCount, particles.length);
		sampleCount = count;
		if (count == 0) {
			spread = 0;
			return;
		}
		double lat = 0.0;
		double lng = 0.0;
		for (int i = 0; i < count; i++) {
			lat += particles[i].posX;
			lng += particles[i].posY;
		}
		lat /= count;
		lng /= count;
		double max = 0.0;
		for (int i = 0; i < count; i++) {
			double separation = Geo.distance(lat, lng, particles[i].posX, particles[i].posY);
			if (separation > max) max = separation;
		}
		spread = max;
	}
}
