/*
 * Gson model of a status string and the list of contact categories it carries.
 */
package com.seltetix.create.app.v2.contactus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays an empty list when the JSON has no "info" key, so a missing key gives empty, not null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<ContactCategoryModel> info = new ArrayList<ContactCategoryModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<ContactCategoryModel> getInfo() {
        return info;
    }
}
