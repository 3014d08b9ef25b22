/*
 * Three display and download settings read by Gson, all kept as raw Strings: the two colours are
 * not parsed here and the download permission is text, not a boolean, so callers decide how to
 * read each value.
 */
package com.seltetix.create.app.v2.pdf.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /pdf_setting.
 */
public class PdfSettingModel {

    @SerializedName("icon_color")
    @Expose
    private String iconColor;
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;
    @SerializedName("allow_pdf_download")
    @Expose
    private String allowPdfDownload;

    public String getIconColor() {
        return iconColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getAllowPdfDownload() {
        return allowPdfDownload;
    }
}
