/*
 * Answer wrapper holding a status string and an info list of CarListDetailModel rows, initialised
 * empty so a missing info key does not leave it null.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<CarListDetailModel> info = new ArrayList<CarListDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CarListDetailModel> getInfo() {
        return info;
    }
}
