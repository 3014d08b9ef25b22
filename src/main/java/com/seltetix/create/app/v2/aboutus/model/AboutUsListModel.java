/*
 * Holds the info array of about-us entries; the list starts empty, so a response without info
 * yields an empty list rather than null.
 */
package com.seltetix.create.app.v2.aboutus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /about_us.
 */
public class AboutUsListModel {

    @SerializedName("info")
    @Expose
    private ArrayList<AboutUsDetailModel> info = new ArrayList<AboutUsDetailModel>();

    public ArrayList<AboutUsDetailModel> getInfo() {
        return info;
    }
}
