/*
 * Status text plus one nested Info object, not a list. Info repeats several keys of QRItemDetail,
 * but here max_num and counter are both Strings, whereas QRItemDetail stores counter as an int, so
 * the value must be parsed before it is compared or copied across.
 */
package com.seltetix.create.app.v2.qr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /secretCodeUser: the reward after a code was applied or redeemed.
 */
public class QRCodeListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * A static nested class, so it can be created without an enclosing instance; a missing info
     * key leaves getInfo returning null.
     */
    public static class Info {

        @SerializedName("secret_code")
        @Expose
        private String secretCode;
        @SerializedName("promo_image")
        @Expose
        private String promoImage;
        @SerializedName("max_num")
        @Expose
        private String maxNum;
        @SerializedName("reward_description")
        @Expose
        private String rewardDescription;
        @SerializedName("counter")
        @Expose
        private String counter;

        public String getSecretCode() {
            return secretCode;
        }

        public String getPromoImage() {
            return promoImage;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getRewardDescription() {
            return rewardDescription;
        }

        public String getCounter() {
            return counter;
        }
    }
}
