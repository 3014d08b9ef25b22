/*
 * Holds one entry of an order's status history: a status text and the time it was added, both
 * strings read by Gson, and Serializable so entries can be passed in Bundles.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryOrderItemStatus implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("added_on")
    @Expose
    private String addedOn;

    public String getStatus() {
        return status;
    }

    public String getAddedOn() {
        return addedOn;
    }
}
