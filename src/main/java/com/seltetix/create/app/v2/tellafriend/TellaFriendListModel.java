/*
 * Gson fills the fields from the JSON keys named in SerializedName. The outer model holds a status
 * text and a list of Info entries, and each entry pairs a share type with its message. No setters
 * are offered, so callers only read what Gson set.
 */
package com.seltetix.create.app.v2.tellafriend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /tell_a_friend: the ways to tell a friend (share type) with the message of each.
 */
public class TellaFriendListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts empty, so a reply without an info key still gives an empty list rather than null,
     * since Gson builds the object through the implicit no-argument constructor.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<Info> info = new ArrayList<Info>();

    public String getStatus() {
        return status;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    /**
     * Static, so Gson can create each entry without an enclosing TellaFriendListModel instance.
     */
    public static class Info {

        @SerializedName("share_type")
        @Expose
        private String shareType;
        @SerializedName("message")
        @Expose
        private String message;

        public String getShareType() {
            return shareType;
        }

        public String getMessage() {
            return message;
        }
    }
}
