package com.zalsalin.indoors.b;

/**
 * A position on the earth. The positioning code names the same two coordinates
 * either lat/lng or x/y: x is the latitude and y the longitude, in degrees.
 */
public class GeoPoint {
    public final double lat;
    public final double lng;
    public final double x;
    public final double y;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.x = lat;
        this.y = lng;
    }

    @Override
    public String toString() {
        return String.format("%.7f, %.7f", lat, lng);
    }
}
