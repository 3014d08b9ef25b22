/*
 * Holds the four strings the plain status answers share: status, success, error and message. It
 * has no nested data, so one class can serve calls that only report an outcome.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain status answer (edit profile, change/forgot password, resend OTP, e-store cart, send PDF mail).
 */
public class SuccessResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
