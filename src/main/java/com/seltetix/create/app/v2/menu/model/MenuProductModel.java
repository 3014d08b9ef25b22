/*
 * Gson target for one product. Every field is a String, id and price included, and the activities
 * pass all five unchanged to MenuDescriptionFragment.
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuProductModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The image address as sent by the server. MenuProductListAdapter hands it to the Glide helper
     * for each row.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
