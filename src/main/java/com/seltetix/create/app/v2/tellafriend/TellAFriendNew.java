/*
 * Holds a status string and, under "info", a single message; TellAfriendNewActivity repeats that
 * message for each of its six fixed share ways when the status is "1".
 */
package com.seltetix.create.app.v2.tellafriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /tell_a_friend_new: the message the user shares about the app.
 */
public class TellAFriendNew {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
