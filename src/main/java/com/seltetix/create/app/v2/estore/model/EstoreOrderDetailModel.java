/*
 * Reply to an order request: status, message and error strings, plus an info object that carries
 * only the new order's id.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstoreOrderDetailModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    /**
     * Returns null when the reply has no "info" object, so check it before calling getOrderId().
     */
    public Info getInfo() {
        return info;
    }

    public class Info {

        @SerializedName("order_id")
        @Expose
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
