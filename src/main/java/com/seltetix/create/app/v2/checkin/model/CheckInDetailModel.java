/*
 * Gson-bound check-in offer: id, discount percentage, check-in limit, coupon image and reward
 * description as strings, plus an int counter.
 */
package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInDetailModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("discount_percentage")
    @Expose
    private String discountPercentage;
    @SerializedName("check_in_limit")
    @Expose
    private String checkInLimit;
    @SerializedName("discount_coupon_image")
    @Expose
    private String discountCouponImage;
    @SerializedName("reward_description")
    @Expose
    private String rewardDescription;
    /**
     * counter is a primitive int, so it reads as 0 when absent, and it is the only field with a
     * setter, so it can be updated after parsing without a new response.
     */
    @SerializedName("counter")
    @Expose
    private int counter;

    public String getId() {
        return id;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getCheckInLimit() {
        return checkInLimit;
    }

    public String getDiscountCouponImage() {
        return discountCouponImage;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
