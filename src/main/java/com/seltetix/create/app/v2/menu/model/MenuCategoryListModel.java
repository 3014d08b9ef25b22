/*
 * Gson target for the menu category answer: a status string plus the categories under "info".
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts as an empty list, so if the key is missing the list is empty rather than null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<MenuCategoryModel> info = new ArrayList<MenuCategoryModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<MenuCategoryModel> getInfo() {
        return info;
    }
}
