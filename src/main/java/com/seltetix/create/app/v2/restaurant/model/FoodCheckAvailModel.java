/*
 * Request body for an availability check: one item id plus the list of its size ids to check. Gson
 * serializes it; it has setters only.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodCheckAvailModel {

    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("size_id")
    @Expose
    private ArrayList<String> sizeId = new ArrayList<String>();

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSizeId(ArrayList<String> sizeId) {
        this.sizeId = sizeId;
    }
}
