/*
 * Holds one video category read by Gson: its id as a boxed Integer, which is null rather than 0
 * when the key is missing, and its name.
 */
package com.seltetix.create.app.v2.youtube.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryModel {

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
