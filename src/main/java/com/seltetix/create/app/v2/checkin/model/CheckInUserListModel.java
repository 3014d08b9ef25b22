/*
 * Answer whose info is a single object, not a list, carrying the check-in counter as a string that
 * needs parsing before any count comparison.
 */
package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInUserListModel {

    @SerializedName("info")
    @Expose
    private Info info;

    public Info getInfo() {
        return info;
    }

    public class Info {

        @SerializedName("check_in_counter")
        @Expose
        private String checkInCounter;

        public String getCheckInCounter() {
            return checkInCounter;
        }
    }
}
