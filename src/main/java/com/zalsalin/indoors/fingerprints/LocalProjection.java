package com.zalsalin.indoors.fingerprints;

import com.zalsalin.indoors.b.Geo;

/**
 * Flat metric coordinates around an origin (lat0, lng0): metres north and metres east of it
 * (equirectangular, exact enough over a building).
 *
 * The grids hand points over as (x, y) = (latitude, longitude): {@link #toLocalX}/{@link #fromLocalX}
 * work on the latitude axis (metres north), {@link #toLocalY}/{@link #fromLocalY} on the longitude
 * axis (metres east). {@link #latToY} and {@link #lngToX} are the same conversions under map names.
 */
public class LocalProjection {
    public final double lat0;
    public final double lng0;

    private final double metresPerDegreeLat;
    private final double metresPerDegreeLng;

    public LocalProjection(double lat0, double lng0) {
        this.lat0 = lat0;
        this.lng0 = lng0;
        this.metresPerDegreeLat = Math.toRadians(1.0) * Geo.EARTH_RADIUS;
        this.metresPerDegreeLng = metresPerDegreeLat * Math.cos(Math.toRadians(lat0));
    }

    /** Metres north of the origin. */
    public double latToY(double lat) {
        return (lat - lat0) * metresPerDegreeLat;
    }

    /** Metres east of the origin. */
    public double lngToX(double lng) {
        return (lng - lng0) * metresPerDegreeLng;
    }

    public double toLocalX(double lat) {
        return latToY(lat);
    }

    public double toLocalY(double lng) {
        return lngToX(lng);
    }

    /** The latitude {@code metres} north of the origin. */
    public double fromLocalX(double metres) {
        return lat0 + metres / metresPerDegreeLat;
    }

    /** The longitude {@code metres} east of the origin. */
    public double fromLocalY(double metres) {
        return lng0 + metres / metresPerDegreeLng;
    }
}
