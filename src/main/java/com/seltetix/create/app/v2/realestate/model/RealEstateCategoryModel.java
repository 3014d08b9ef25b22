/*
 * One category with a name and icon; unlike most models here the id is an int, so a missing
 * category_id reads as 0 and a non-numeric one makes Gson fail.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealEstateCategoryModel {

    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
