/*
 * Holds the answer's status string and its list of messages.
 */
package com.seltetix.create.app.v2.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /messages.
 */
public class MessageItemModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts as an empty list, so an answer without "info" gives an empty list, not null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<MessageDetailModel> info = new ArrayList<MessageDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<MessageDetailModel> getInfo() {
        return info;
    }
}
