/*
 * Gson reads the status string and the info array of link entries into this holder, which has
 * getters only.
 */
package com.seltetix.create.app.v2.website_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /WebsiteLinkInfo.
 */
public class WebsiteLinkListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<WebsiteLinkModel> info = new ArrayList<WebsiteLinkModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<WebsiteLinkModel> getInfo() {
        return info;
    }
}
