package com.zalsalin.indoors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.indoors.b.Geo;
import com.zalsalin.indoors.b.GeoPoint;
import com.zalsalin.indoors.b.LocatorConfig;
import com.zalsalin.indoors.b.SignalList;
import com.zalsalin.indoors.fingerprints.FingerprintMap;
import com.zalsalin.indoors.particle.ParticleFilter;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A 20 m corridor running east, fingerprinted every metre, with an access point at each end.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorPositioningTest {

    private static final GeoPoint WEST_END = new GeoPoint(40.4168, -3.7038);
    private static final String AP_WEST = "00:11:22:AA:BB:01";
    private static final String AP_EAST = "00:11:22:AA:BB:02";

    private static GeoPoint along(double metres) {
        // A bearing of 90 degrees points due east along the corridor.
        return Geo.destination(WEST_END, Math.toRadians(90), metres);
    }

    /** Signal strength heard from an access point {@code metres} away (1 m: -40 dBm, 2 dB less per metre). */
    private static int rss(double metres) {
        // Anything within 1 m reads -40. For example, 6.5 m gives -40 - 2 × 5.5 = -51, and 13.5 m
        // gives -65.
        return (int) Math.round(-40 - 2 * Math.max(metres - 1, 0));
    }

    /** The fingerprints and fences as LocationManager2.startFromJson gets them, built as buildFingerprints does. */
    private static FingerprintMap corridorMap(LocatorConfig config) throws Exception {
        JSONArray fingerprints = new JSONArray();
        // This makes 21 fingerprints at 0 to 20 m, each hearing both ends. The east reading uses
        // the distance 20 - d.
        for (int d = 0; d <= 20; d++) {
            GeoPoint p = along(d);
            JSONObject rss = new JSONObject().put(AP_WEST, rss(d)).put(AP_EAST, rss(20 - d));
            fingerprints.put(new JSONObject().put("lat", p.lat).put("lng", p.lng).put("rss", rss));
        }
        // The second array is empty, so the corridor has no fences.
        return new FingerprintMap(fingerprints, new JSONArray(), config);
    }

    @Test
    public void scansOfOneSpotBringTheEstimateWithinThreeMetresOfIt() throws Exception {
        LocatorConfig config = new LocatorConfig.Builder().build();
        FingerprintMap map = corridorMap(config);
        ParticleFilter filter = new ParticleFilter("regular", config, map, null);
        // 6.5 m is halfway between the fingerprints at 6 and 7 m, so no single fingerprint matches
        // the scans exactly.
        double trueMetres = 6.5;
        GeoPoint truth = along(trueMetres);

        SignalList scan = new SignalList();
        // Five identical scans at one spot give the filter repeated evidence with no movement.
        for (int i = 0; i < 5; i++) {
            // as fillScanBuffer names them: BSSID without colons, upper case
            scan.load(Arrays.asList(AP_WEST.replace(":", ""), AP_EAST.replace(":", "")),
                    Arrays.asList(rss(trueMetres), rss(20 - trueMetres)), 2);
            // The scan's access points are resolved against the map before every update.
            map.resolveApIndices(scan);
            filter.update(scan, 0, 0.0, 0.0);  // standing still: no steps since the last scan
        }

        GeoPoint estimate = filter.getEstimate();
        assertNotNull("no estimate after 5 scans", estimate);
        double error = Geo.distance(estimate, truth);
        // The estimate must come within 3 m of the true point.
        assertTrue("estimate " + estimate + " is " + error + " m from " + truth, error < 3.0);
    }

    /** The grid cell a geo point falls into (as the map files fingerprints) lies around that point. */
    @Test
    public void aGeoPointRoundTripsThroughItsGridCell() throws Exception {
        FingerprintMap map = corridorMap(new LocatorConfig.Builder().build());
        // Steps of 0.7 m give 29 points, from 0 to 19.6 m.
        for (double metres = 0; metres <= 20; metres += 0.7) {
            GeoPoint point = along(metres);
            // The offset grows from 0 to about 5.9 m north, so the points fall at many places
            // within their cells.
            GeoPoint off = Geo.destination(point, 0, 0.3 * metres);  // off the corridor, all over a cell
            for (GeoPoint p : new GeoPoint[]{point, off}) {
                GeoPoint centre = map.cellAt(p.lat, p.lng).getLocation();
                double error = Geo.distance(p, centre);
                assertTrue(p + " comes back as " + centre + ", " + error + " m away", error <= 0.72);
            }
        }
    }
}
