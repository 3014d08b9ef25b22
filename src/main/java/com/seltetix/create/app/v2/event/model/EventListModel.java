/*
 * Gson-mapped response with a status string and an info list of EventDetailModel entries; the list
 * starts empty, so an answer without an info key still yields a list.
 */
package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /getEventsInfo.
 */
public class EventListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<EventDetailModel> info = new ArrayList<EventDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EventDetailModel> getInfo() {
        return info;
    }
}
