/*
 * Carries a parsed OTP check answer as five strings: status, success and error, plus a title and a
 * message for display. Unlike the login answer, it has no Info part with user data.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /app_user_otp_verify.
 */
public class VerifyOtpModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message_title")
    @Expose
    private String messageTitle;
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

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessage() {
        return message;
    }
}
