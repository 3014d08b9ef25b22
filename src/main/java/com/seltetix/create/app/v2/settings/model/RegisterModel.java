/*
 * Carries the parsed registration answer as two strings, status and success, with no message or
 * user data.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /appUserRegistration.
 */
public class RegisterModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("success")
    @Expose
    private String success;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
