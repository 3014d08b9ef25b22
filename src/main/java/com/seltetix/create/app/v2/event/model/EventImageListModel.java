/*
 * A status string and the list of event images under "info", each an EventImageModel.
 */
package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /eventGallery.
 */
public class EventImageListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts empty, so a reply without "info" still gives an empty list; an explicit null replaces
     * it.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<EventImageModel> info = new ArrayList<EventImageModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EventImageModel> getInfo() {
        return info;
    }
}
