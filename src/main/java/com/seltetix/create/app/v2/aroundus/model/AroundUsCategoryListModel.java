/*
 * Answer wrapper with a status string, a message string and an info list of categories; the list
 * starts empty, so a missing info key gives an empty list, while status and message stay null when
 * absent.
 */
package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AroundUsCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("info")
    @Expose
    private ArrayList<AroundUsCategoryModel> info = new ArrayList<AroundUsCategoryModel>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AroundUsCategoryModel> getInfo() {
        return info;
    }
}
