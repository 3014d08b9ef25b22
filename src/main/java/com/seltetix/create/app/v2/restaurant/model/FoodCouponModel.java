/*
 * Gson model of a coupon check reply: a status string, error text, and an "info" block with the
 * coupon id, discount type, discount amount and the cap on the discount. Every value is kept as a
 * string, so callers must parse amounts themselves.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodCouponModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    /**
     * Null whenever the reply has no "info" key, so check it before reading any discount field.
     */
    public Info getInfo() {
        return info;
    }

    public class Info {

        @SerializedName("coupon_id")
        @Expose
        private String couponId;
        @SerializedName("discount_type")
        @Expose
        private String discountType;
        @SerializedName("discount_amount")
        @Expose
        private String discountAmount;
        @SerializedName("max_discount_available")
        @Expose
        private String maxDiscountAvailable;

        public String getCouponId() {
            return couponId;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getMaxDiscountAvailable() {
            return maxDiscountAvailable;
        }
    }
}
