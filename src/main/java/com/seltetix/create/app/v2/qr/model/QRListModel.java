/*
 * A status string and a list of QRItemDetail entries read by Gson; info starts empty, so a missing
 * key gives an empty list, not null.
 */
package com.seltetix.create.app.v2.qr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /secretCode.
 */
public class QRListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<QRItemDetail> info = new ArrayList<QRItemDetail>();

    public String getStatus() {
        return status;
    }

    public ArrayList<QRItemDetail> getInfo() {
        return info;
    }
}
