/*
 * Answer wrapper pairing a status string with an info list of outlets; the list is initialised
 * empty, so it is not null when the response omits info.
 */
package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AroundUsOutletListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<AroundUsOutletDetailModel> info = new ArrayList<AroundUsOutletDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<AroundUsOutletDetailModel> getInfo() {
        return info;
    }
}
