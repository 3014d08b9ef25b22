/*
 * Status text and the list of real estate categories read by Gson; info starts as an empty list,
 * so it stays non-null when the key is absent.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RealEstateCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<RealEstateCategoryModel> info = new ArrayList<RealEstateCategoryModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstateCategoryModel> getInfo() {
        return info;
    }
}
