/*
 * One PDF entry read by Gson: id, title, description, plus the file and thumbnail values as given
 * in the JSON. All fields are Strings with getters only, so a missing key leaves its getter
 * returning null.
 */
package com.seltetix.create.app.v2.pdf.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdfDetailModel {

    @SerializedName("pdf_id")
    @Expose
    private String pdf_id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("pdf_file")
    @Expose
    private String pdfFile;
    @SerializedName("thumb_image")
    @Expose
    private String thumbImage;

    public String getPdf_id() {
        return pdf_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPdfFile() {
        return pdfFile;
    }

    public String getThumbImage() {
        return thumbImage;
    }
}
