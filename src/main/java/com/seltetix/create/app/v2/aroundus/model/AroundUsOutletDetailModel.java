/*
 * Gson-bound outlet with a name, an address and coordinates. Latitude and longitude are kept as
 * the strings the response sends, so a caller has to parse them before any numeric use.
 */
package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AroundUsOutletDetailModel {

    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("outlet_address")
    @Expose
    private String outletAddress;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getOutletName() {
        return outletName;
    }

    public String getOutletAddress() {
        return outletAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
