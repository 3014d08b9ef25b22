/*
 * Carries the parsed login or user status answer: status, success and error strings, a title and
 * message for display, and an Info part with the user id, the user status and the OTP status.
 * Every value is a string and no method here compares them, so callers decide what each value
 * means.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /app_user_login and POST /app_user_status.
 */
public class LoginRegisterModel {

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
    @SerializedName("info")
    @Expose
    private Info info;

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

    public Info getInfo() {
        return info;
    }

    /**
     * Static nested, unlike the inner Info classes of the restaurant models, so it needs no
     * enclosing instance. It stays null when the answer has no "info" object.
     */
    public static class Info {

        @SerializedName("app_user_id")
        @Expose
        private String appUserId;
        @SerializedName("app_user_status")
        @Expose
        private String appUserStatus;
        @SerializedName("otp_status")
        @Expose
        private String otpStatus;

        public String getAppUserId() {
            return appUserId;
        }

        public String getAppUserStatus() {
            return appUserStatus;
        }

        public String getOtpStatus() {
            return otpStatus;
        }
    }
}
