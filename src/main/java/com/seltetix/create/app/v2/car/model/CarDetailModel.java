/*
 * Answer wrapper with a status string and an info list of CarCompleteDetail records, the list
 * being empty when the response has no info key.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarDetailModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<CarCompleteDetail> info = new ArrayList<CarCompleteDetail>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCompleteDetail> getInfo() {
        return info;
    }
}
