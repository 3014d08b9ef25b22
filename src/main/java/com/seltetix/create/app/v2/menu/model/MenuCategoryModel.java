/*
 * Gson target for one menu category. An id of 0 is shown as "others" by MenuCategoryListAdapter.
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuCategoryModel {

    /**
     * Kept as an int; MenuCategoryListActivity turns it into a String before requesting the
     * category's products.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("item_name")
    @Expose
    private String itemName;

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }
}
