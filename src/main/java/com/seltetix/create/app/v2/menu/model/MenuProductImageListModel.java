/*
 * Gson target for a product image answer: a status string and ZoomImageModel entries read from
 * "info".
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class MenuProductImageListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Pre-filled as an empty list, so if the "info" key is missing, getInfo returns an empty list
     * rather than null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<ZoomImageModel> info = new ArrayList<ZoomImageModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
