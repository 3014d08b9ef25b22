/*
 * Wraps the info array of outlets; the list is created empty, so a response lacking info still
 * returns a list.
 */
package com.seltetix.create.app.v2.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OutletListModel {

    @SerializedName("info")
    @Expose
    private ArrayList<OutletDetailModel> info = new ArrayList<OutletDetailModel>();

    public ArrayList<OutletDetailModel> getInfo() {
        return info;
    }
}
