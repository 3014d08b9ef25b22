/*
 * Gson model of a status string and a list of outlet contact details.
 */
package com.seltetix.create.app.v2.contactus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays an empty list when the JSON has no "info" key, so a missing key gives empty, not null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<ContactDetailModel> info = new ArrayList<ContactDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<ContactDetailModel> getInfo() {
        return info;
    }
}
