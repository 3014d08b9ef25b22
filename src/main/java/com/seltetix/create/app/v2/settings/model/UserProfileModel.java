/*
 * Carries a parsed profile answer: a status and an error string, plus an Info part with the user's
 * name, contact number and e-mail, all as strings.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /appUserProfile.
 */
public class UserProfileModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Null when the answer has no "info" object, so check getInfo() before reading the name,
     * number or e-mail.
     */
    public static class Info {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("contact_number")
        @Expose
        private String contactNumber;
        @SerializedName("email")
        @Expose
        private String email;

        public String getName() {
            return name;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getEmail() {
            return email;
        }
    }
}
