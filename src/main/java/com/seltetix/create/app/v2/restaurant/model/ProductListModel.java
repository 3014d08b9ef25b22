/*
 * Wraps the list of food items parsed from the "info" array; the list starts empty, so an answer
 * without that key gives an empty list rather than null.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListModel {

    @SerializedName("info")
    @Expose
    private ArrayList<ProductListInfo> info = new ArrayList<ProductListInfo>();

    public ArrayList<ProductListInfo> getInfo() {
        return info;
    }
}
