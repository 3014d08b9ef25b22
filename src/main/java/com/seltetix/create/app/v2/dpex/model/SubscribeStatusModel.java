/*
 * Gson model of one boolean status flag; a missing "status" key leaves it false.
 */
package com.seltetix.create.app.v2.dpex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscribeStatusModel {

    @SerializedName("status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
