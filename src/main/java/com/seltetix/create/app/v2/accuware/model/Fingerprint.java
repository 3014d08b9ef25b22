/*
 * Gson-bound pair of lat and lng doubles; a missing key leaves its value at 0.0 rather than null.
 */
package com.seltetix.create.app.v2.accuware.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fingerprint {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
