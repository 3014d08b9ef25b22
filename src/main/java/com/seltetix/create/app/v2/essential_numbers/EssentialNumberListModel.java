/*
 * Gson model of a status string and the list of essential numbers, in the order the JSON array
 * gives them.
 */
package com.seltetix.create.app.v2.essential_numbers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /essentialNumbers.
 */
public class EssentialNumberListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Empty rather than null when the "info" key is missing.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<EssentialNumberDetailModel> info = new ArrayList<EssentialNumberDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EssentialNumberDetailModel> getInfo() {
        return info;
    }
}
