package com.zalsalin.indoors.b;

import java.util.List;

/**
 * Spherical-earth geometry and the small statistics helpers of the positioning engine.
 * Angles given as bearings are in radians, clockwise from north; headings passed to
 * {@link #angleDiff} are in degrees; distances are in metres.
 */
public class Geo {
    /**
     * Radius in metres of the sphere used for every distance and bearing step below.
     */
    public static final double EARTH_RADIUS = 6371008.8;

    private static final double SQRT_2PI = Math.sqrt(2.0 * Math.PI);

    /**
     * Signed difference a - b of two headings in degrees, folded into [-180, 180).
     */
    public static double angleDiff(double a, double b) {
        // Java's % keeps the sign of a - b, so diff lands in (-360, 360); the two folds bring it
        // into [-180, 180). Example: a = 10, b = 350 gives -340, folded to 20.
        double diff = (a - b) % 360.0;
        if (diff < -180.0) diff += 360.0;
        if (diff >= 180.0) diff -= 360.0;
        return diff;
    }

    /**
     * The point reached from {@code start} going {@code distance} metres along {@code bearing} (radians).
     */
    public static GeoPoint destination(GeoPoint start, double bearing, double distance) {
        double[] result = new double[2];
        destination(start.lat, start.lng, bearing, distance, result);
        return new GeoPoint(result[0], result[1]);
    }

    /**
     * Writes into {@code result} the latitude and longitude reached from (lat, lng)
     * going {@code distance} metres along {@code bearing} (radians).
     */
    public static void destination(double lat, double lng, double bearing, double distance, double[] result) {
        // Arc length as an angle in radians on the sphere.
        double angular = distance / EARTH_RADIUS;
        double lat1 = Math.toRadians(lat);
        double lng1 = Math.toRadians(lng);
        double sinLat1 = Math.sin(lat1);
        double cosLat1 = Math.cos(lat1);
        double sinAngular = Math.sin(angular);
        double cosAngular = Math.cos(angular);
        double sinLat2 = sinLat1 * cosAngular + cosLat1 * sinAngular * Math.cos(bearing);
        double lat2 = Math.asin(sinLat2);
        // The longitude is not folded back, so a path across the antimeridian can give a value
        // outside [-180, 180].
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * sinAngular * cosLat1, cosAngular - sinLat1 * sinLat2);
        result[0] = Math.toDegrees(lat2);
        result[1] = Math.toDegrees(lng2);
    }

    /**
     * Great-circle distance in metres between two points.
     */
    public static double distance(GeoPoint from, GeoPoint to) {
        return distance(from.lat, from.lng, to.lat, to.lng);
    }

    /**
     * Great-circle distance in metres between (lat1, lng1) and (lat2, lng2) (haversine).
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sinLat = Math.sin(dLat / 2.0);
        double sinLng = Math.sin(dLng / 2.0);
        double a = sinLat * sinLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sinLng * sinLng;
        return 2.0 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
    }

    /**
     * The items written one after the other with {@code separator} between them.
     */
    public static String join(List<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            // An empty list yields the empty string, and a single item gets no separator.
            if (i > 0) builder.append(separator);
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    /**
     * Density at {@code value} of the normal distribution with the given mean and standard deviation.
     */
    public static double normalPdf(double value, double mean, double std) {
        // std must be non-zero; zero makes z infinite or NaN.
        double z = (value - mean) / std;
        return Math.exp(-0.5 * z * z) / (std * SQRT_2PI);
    }

    /**
     * Relative likelihood, in [0, 1], of measuring {@code value} where {@code expected} is
     * expected with standard deviation {@code std}: the gaussian scaled to 1 at the mean.
     */
    public static double probability(double value, double expected, double std) {
        double z = (value - expected) / std;
        // Example: one std from the expected value gives exp(-0.5) ≈ 0.61, and two std give about
        // 0.14.
        return Math.exp(-0.5 * z * z);
    }

    /**
     * Two-tap smoothing of a sensor signal: the mean of the current and the previous reading.
     */
    public static double smooth(double current, double previous) {
        // Example: readings 4 and 6 give 5.
        return (current + previous) / 2.0;
    }
}
