/*
 * Holds the parsed answer to a submitted food order: a top-level status and message, plus an Info
 * part with the order number and its own message.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodOrderSubmittedModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Info stays null when the answer has no "info" object, so callers reading the order number
     * must check getInfo() first.
     */
    public class Info {

        @SerializedName("order_number")
        @Expose
        private String orderNumber;
        @SerializedName("message")
        @Expose
        private String message;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getMessage() {
            return message;
        }
    }
}
