package com.zalsalin.indoors.fingerprints;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One training sample: where it was taken and the signal strength of each transmitter heard there.
 * JSON form: {"lat": 40.41, "lng": -3.70, "rss": {"00:11:22:AA:BB:CC": -61, "I0A1B2C3D4E5F": -70}}.
 * Keys are stored the way scans name transmitters: upper case, without colons.
 */
public class FingerprintRecord {
    public final double lat;
    public final double lng;
    public final Map<String, Double> rssByMac;

    public FingerprintRecord(double lat, double lng, Map<String, Double> rssByMac) {
        this.lat = lat;
        this.lng = lng;
        this.rssByMac = rssByMac;
    }

    /**
     * @return the record, or null when {@code json} is not one
     */
    public static FingerprintRecord fromJson(JSONObject json) {
        if (json == null || !json.has("lat") || !json.has("lng")) {
            return null;
        }
        double lat = json.optDouble("lat");
        double lng = json.optDouble("lng");
        JSONObject rss = json.optJSONObject("rss");
        if (Double.isNaN(lat) || Double.isNaN(lng) || rss == null) {
            return null;
        }
        Map<String, Double> rssByMac = new HashMap<String, Double>();
        for (Iterator<String> keys = rss.keys(); keys.hasNext(); ) {
            String mac = keys.next();
            double value = rss.optDouble(mac);
            if (!Double.isNaN(value)) {
                rssByMac.put(mac.replace(":", "").toUpperCase(), value);
            }
        }
        return new FingerprintRecord(lat, lng, rssByMac);
    }
}
