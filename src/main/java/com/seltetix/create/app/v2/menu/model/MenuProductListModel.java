/*
 * Gson target for the menu product answer: a status string plus the products under "info".
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuProductListModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts empty, so if the key is missing the list is empty rather than null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<MenuProductModel> info = new ArrayList<MenuProductModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<MenuProductModel> getInfo() {
        return info;
    }
}
