/*
 * Status text and the list of properties read by Gson; info starts empty, so an answer without it
 * yields an empty list rather than null.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RealEstatePropertyListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<RealEstatePropertyModel> info = new ArrayList<RealEstatePropertyModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstatePropertyModel> getInfo() {
        return info;
    }
}
