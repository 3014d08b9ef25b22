/*
 * Reply that carries a store's payment-gateway setup: a status, plus one info object with a
 * business id for one provider and, for two others, merchant ids paired with their secret or
 * password. There are no setters, so every value comes only from parsing.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstorePaymentDetailModel {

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
     * Null when the reply has no "info". Each getter below returns null for any key the reply
     * omits, so check a value before handing it to a payment flow.
     */
    public class Info {

        @SerializedName("paypal_business_id")
        @Expose
        private String paypalBusinessId;
        @SerializedName("merchant_2c2p_id")
        @Expose
        private String merchant2C2PId;
        @SerializedName("merchant_2c2p_secret")
        @Expose
        private String merchant2C2PSecret;
        @SerializedName("eghl_merchant_id")
        @Expose
        private String eghlMerchantId;
        @SerializedName("eghl_merchant_password")
        @Expose
        private String eghlMerchantPassword;

        public String getPaypalBusinessId() {
            return paypalBusinessId;
        }

        public String getMerchant2C2PId() {
            return merchant2C2PId;
        }

        public String getMerchant2C2PSecret() {
            return merchant2C2PSecret;
        }

        public String getEghlMerchantId() {
            return eghlMerchantId;
        }

        public String getEghlMerchantPassword() {
            return eghlMerchantPassword;
        }
    }
}
