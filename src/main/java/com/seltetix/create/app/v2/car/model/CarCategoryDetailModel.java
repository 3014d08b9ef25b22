/*
 * Gson-bound car category with a primitive int category_id, which reads as 0 when absent, plus a
 * name and an image string.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarCategoryDetailModel {

    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
