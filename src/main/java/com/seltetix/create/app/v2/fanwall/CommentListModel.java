/*
 * Gson-mapped list response with a status string and an info list of CommentDetailModel entries,
 * which starts empty so an answer with no info key still yields a list.
 */
package com.seltetix.create.app.v2.fanwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /listFanwall.
 */
public class CommentListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<CommentDetailModel> info = new ArrayList<CommentDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<CommentDetailModel> getInfo() {
        return info;
    }
}
