/*
 * Carries a parsed payment status answer: a success string and, under "info", the payment status
 * string.
 */
package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /estorePaymentStatus.
 */
public class PaymentSuccessResponseModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getSuccess() {
        return success;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Null when "info" is missing, so check getInfo() before reading getPaymentStatus().
     */
    public static class Info {

        @SerializedName("payment_status")
        @Expose
        private String paymentStatus;

        public String getPaymentStatus() {
            return paymentStatus;
        }
    }
}
