/*
 * Cart reply: a status and a list of cart rows, each pairing a cart id with the product it refers
 * to.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCartResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = new ArrayList<Datum>();

    public String getStatus() {
        return status;
    }

    public ArrayList<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("cart_id")
        @Expose
        private String cartId;
        /**
         * Despite the plural key, each row holds one EstoreProductModel, so the JSON value must be
         * an object; an array here does not map onto this field.
         */
        @SerializedName("items")
        @Expose
        private EstoreProductModel items;

        public String getCartId() {
            return cartId;
        }

        public EstoreProductModel getItems() {
            return items;
        }
    }
}
