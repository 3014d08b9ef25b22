/*
 * Gson-mapped category list response: a status string and an info object wrapping the category
 * array of GalleryCategoryModel entries. Info itself has no default, so getInfo returns null when
 * the key is missing.
 */
package com.seltetix.create.app.v2.gallery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /imageGalleryCategories.
 */
public class GalleryCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        @SerializedName("category")
        @Expose
        private ArrayList<GalleryCategoryModel> category = new ArrayList<GalleryCategoryModel>();

        public ArrayList<GalleryCategoryModel> getCategory() {
            return category;
        }
    }
}
