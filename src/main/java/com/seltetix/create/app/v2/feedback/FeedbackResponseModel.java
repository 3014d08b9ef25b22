/*
 * Gson-mapped result of a feedback submission with two strings, status and error, returned by
 * getters; neither value is parsed or checked here.
 */
package com.seltetix.create.app.v2.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /insertFeedback.
 */
public class FeedbackResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
