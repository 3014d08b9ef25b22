/*
 * Gson model of the food-ordering settings under "info". It covers home delivery and self-pickup
 * switches, timing and money thresholds, the delivery charge, payment-option switches with their
 * account fields, and the tax list. Every switch, amount and time is kept as a string, so callers
 * must compare or parse it themselves. It has getters only, so values arrive through
 * deserialization.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodOrderSettingModel {

    @SerializedName("info")
    @Expose
    private Info info;

    /**
     * Null if the reply lacks "info", so check it before reading any setting.
     */
    public Info getInfo() {
        return info;
    }

    public class Info {

        @SerializedName("is_home_delivery")
        @Expose
        private String isHomeDelivery;
        @SerializedName("is_self_pickup")
        @Expose
        private String isSelfPickup;
        /**
         * Time values are stored as the text received; this class does no unit conversion.
         */
        @SerializedName("self_pickup_delay_time")
        @Expose
        private String selfPickupDelayTime;
        /**
         * minimumDeliveryAmount, deliveryCharges and freeDeliveryAmount are separate strings, and
         * this class applies no rule between them.
         */
        @SerializedName("minimum_delivery_amount")
        @Expose
        private String minimumDeliveryAmount;
        @SerializedName("minimum_delivery_time")
        @Expose
        private String minimumDeliveryTime;
        @SerializedName("delivery_charges")
        @Expose
        private String deliveryCharges;
        @SerializedName("free_delivery_amount")
        @Expose
        private String freeDeliveryAmount;
        /**
         * Each payment option has its own flag string; paypalBusinessId, merchantId and
         * merchantPassword are returned exactly as deserialized.
         */
        @SerializedName("cash_on_delivery")
        @Expose
        private String cashOnDelivery;
        @SerializedName("paypal")
        @Expose
        private String payPal;
        @SerializedName("paypal_business_id")
        @Expose
        private String paypalBusinessId;
        @SerializedName("is_eghl")
        @Expose
        private String isEghl;
        @SerializedName("merchant_id")
        @Expose
        private String merchantId;
        @SerializedName("merchant_password")
        @Expose
        private String merchantPassword;
        @SerializedName("is_vmoney")
        @Expose
        private String isVmoney;
        /**
         * The taxes to apply to an order, each with a name and a rate.
         */
        @SerializedName("taxes")
        @Expose
        private ArrayList<Taxes> taxes = new ArrayList<Taxes>();

        public String getIsHomeDelivery() {
            return isHomeDelivery;
        }

        public String getIsSelfPickup() {
            return isSelfPickup;
        }

        public String getSelfPickupDelayTime() {
            return selfPickupDelayTime;
        }

        public String getMinimumDeliveryAmount() {
            return minimumDeliveryAmount;
        }

        public String getMinimumDeliveryTime() {
            return minimumDeliveryTime;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getFreeDeliveryAmount() {
            return freeDeliveryAmount;
        }

        public String getCashOnDelivery() {
            return cashOnDelivery;
        }

        public String getPayPal() {
            return payPal;
        }

        public String getPaypalBusinessId() {
            return paypalBusinessId;
        }

        public String getIsEghl() {
            return isEghl;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantPassword() {
            return merchantPassword;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public ArrayList<Taxes> getTaxes() {
            return taxes;
        }
    }

    public class Taxes {

        @SerializedName("tax_name")
        @Expose
        private String taxName;
        /**
         * The JSON key is "tax_percent" but the Java name is taxPrice, so getTaxPrice returns the
         * percentage string, not an amount.
         */
        @SerializedName("tax_percent")
        @Expose
        private String taxPrice;

        public String getTaxName() {
            return taxName;
        }

        public String getTaxPrice() {
            return taxPrice;
        }
    }
}
