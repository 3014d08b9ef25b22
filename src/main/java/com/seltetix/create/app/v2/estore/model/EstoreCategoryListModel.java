/*
 * Holds the store's category listing as read from JSON: a status, the top-level categories (each
 * of which can nest more), and store-wide checkout settings such as cash-on-delivery remarks,
 * shipping type and price, the free flag, minimum cart value, handling fee and weight type. All
 * settings except the shipping type are strings as sent, so callers parse them before any
 * arithmetic.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EstoreCategoryListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<EstoreCategoryWrapper> info = new ArrayList<EstoreCategoryWrapper>();
    @SerializedName("cod_remarks")
    @Expose
    private String codRemarks;
    @SerializedName("other_category")
    @Expose
    private String other_category;
    @SerializedName("shipping_type")
    @Expose
    private Integer shippingType;
    @SerializedName("shipping_price")
    @Expose
    private String shippingPrice;
    @SerializedName("is_free")
    @Expose
    private String isFree;
    @SerializedName("minimum_cart_value")
    @Expose
    private String minimumCartValue;
    @SerializedName("handling_fee")
    @Expose
    private String handlingFee;
    @SerializedName("weight_type")
    @Expose
    private String weightType;

    public String getStatus() {
        return status;
    }

    public ArrayList<EstoreCategoryWrapper> getInfo() {
        return info;
    }

    public String getCodRemarks() {
        return codRemarks;
    }

    public String getOther_category() {
        return other_category;
    }

    public Integer getShippingType() {
        return shippingType;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getMinimumCartValue() {
        return minimumCartValue;
    }

    public String getHandlingFee() {
        return handlingFee;
    }

    public String getWeightType() {
        return weightType;
    }
}
