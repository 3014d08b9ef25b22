/*
 * Product-list reply: a status string and the products under "info", each an EstoreProductModel.
 * The list starts empty, so a missing key still yields an empty list.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EstoreProductListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<EstoreProductModel> info = new ArrayList<EstoreProductModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EstoreProductModel> getInfo() {
        return info;
    }
}
