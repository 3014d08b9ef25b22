/*
 * Answer wrapper with a status string and an info list of car categories, created empty so a
 * response without info leaves an empty list.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<CarCategoryDetailModel> info = new ArrayList<CarCategoryDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCategoryDetailModel> getInfo() {
        return info;
    }
}
