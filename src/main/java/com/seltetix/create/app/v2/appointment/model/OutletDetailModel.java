/*
 * Gson-bound outlet entry giving its id and outlet_name, both as strings, read through getters
 * only.
 */
package com.seltetix.create.app.v2.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutletDetailModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;

    public String getId() {
        return id;
    }

    public String getOutletName() {
        return outletName;
    }
}
