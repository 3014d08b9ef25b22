/*
 * Scores how well a set of received signals fits a candidate location, using stored beacon
 * positions. Each signal whose beacon has a stored location is compared with a strength expected
 * from the distance to that beacon, and the per-signal probabilities are multiplied together.
 */
package com.zalsalin.indoors.fingerprints;

import com.zalsalin.indoors.b.Geo;
import com.zalsalin.indoors.b.GeoPoint;
import com.zalsalin.indoors.b.SignalList;

import java.util.HashMap;
import java.util.Map;

public class LikelihoodEstimator {
	private static final String TAG = "nvz_indoors/" + "e";

    private Map<String, Double> knownBeacons = new HashMap<String, Double>();
    private Map<String, GeoPoint> beaconLocations = new HashMap<String, GeoPoint>();

    /**
     * Signals without a stored beacon location are skipped, so an empty list, or one with no
     * located beacons, returns 1.
     */
    public double likelihood(SignalList signals, GeoPoint location) {
        double likelihood = 1;
        for (int i = 0; i < signals.count; ++i) {
            double s = signals.rssis[i];
            double beacon = beaconScore(signals.ssids[i], location);
            if (!Double.isNaN(beacon)) {
                likelihood *= Geo.probability(s, beacon, 4.0);
            }
        }
        return likelihood;
    }

    private double beaconScore(String ssid, GeoPoint location) {
        GeoPoint beaconLocation = beaconLocations.get(ssid);

        if (beaconLocation == null) {
            return Double.NaN;
        }

        // The expected strength starts at -45 at distance 1 and drops 25 for each tenfold
        // increase: distance 10 gives -70 and distance 100 gives -95. At distance 0, log10 returns
        // negative infinity, so the score becomes positive infinity.
        return -45 - 25 * Math.log10(Geo.distance(beaconLocation, location));
    }

    /**
     * Counts each ssid that has an entry in knownBeacons, and a repeated ssid counts each time it
     * appears.
     */
    public int countKnownBeacons(SignalList signals) {
        int count = 0;
        for (String ssid : signals.ssids) {
            if (knownBeacons.get(ssid) != null) count++;
        }
        return count;
    }
}
