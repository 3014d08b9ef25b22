/*
 * Gson fills status and the info array of CategoryModel entries; info starts empty, so a reply
 * without that key yields an empty list, not null.
 */
package com.seltetix.create.app.v2.youtube.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /youtube_category and POST /youku_category.
 */
public class YouTubeCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<CategoryModel> info = new ArrayList<CategoryModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CategoryModel> getInfo() {
        return info;
    }
}
