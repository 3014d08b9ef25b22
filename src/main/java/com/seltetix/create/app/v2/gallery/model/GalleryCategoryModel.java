/*
 * Gson-mapped gallery category: a numeric category_id held as a nullable Integer, plus name and
 * icon strings, each returned unchanged by its getter.
 */
package com.seltetix.create.app.v2.gallery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryCategoryModel {

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
