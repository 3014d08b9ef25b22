/*
 * Answer wrapper with a status string and an info list of check-in offers, created empty so it is
 * not null when info is missing.
 */
package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckInListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<CheckInDetailModel> info = new ArrayList<CheckInDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CheckInDetailModel> getInfo() {
        return info;
    }
}
