/*
 * Wraps the status text and the list of PDF entries; info starts empty, so an answer without it
 * yields no entries rather than null.
 */
package com.seltetix.create.app.v2.pdf.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /pdf.
 */
public class PdfListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<PdfDetailModel> info = new ArrayList<PdfDetailModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<PdfDetailModel> getInfo() {
        return info;
    }
}
