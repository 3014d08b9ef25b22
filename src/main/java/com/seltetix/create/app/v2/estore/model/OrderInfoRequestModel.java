/*
 * Builds the body of an order request. The caller creates the model and fills it through setters,
 * attaches a ShippingDetail and a BillingDetail taken from the factory methods, and adds
 * SelectedVariant entries; Gson then writes each field under its JSON key. There are no getters,
 * so once filled the values are read only by serialization. Every nested type also implements
 * Serializable, so Java serialization can reach the whole request.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfoRequestModel implements Serializable {

    @SerializedName("application_id")
    @Expose
    private String appId;
    @SerializedName("app_user_id")
    @Expose
    private String appUserID;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("relation_id")
    @Expose
    private String relationID;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("delivery_type")
    @Expose
    private String deliveryType;
    /**
     * The field is spelled descount but is written under the "discount" key; setDescount is its
     * setter.
     */
    @SerializedName("discount")
    @Expose
    private String descount;
    @SerializedName("is_delivered")
    @Expose
    private String isDelivered;
    @SerializedName("coupon_id")
    @Expose
    private String couponId;
    /**
     * A single product id and quantity sit here beside the variants list; nothing in this class
     * ties the two together or checks that either is set.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("redeem_email")
    @Expose
    private String redeemEmail;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("shipping_detail")
    @Expose
    private ShippingDetail shippingDetail;
    @SerializedName("billing_detail")
    @Expose
    private BillingDetail billingDetail;
    /**
     * Starts empty, so a request with no variants serializes as an empty array. setVariants
     * replaces the list, and with null Gson by default leaves the key out.
     */
    @SerializedName("variants")
    @Expose
    private ArrayList<SelectedVariant> variants = new ArrayList<SelectedVariant>();

    /**
     * Returns a new, empty BillingDetail on every call; nothing is kept on the request until it is
     * passed to setBillingDetail.
     */
    public BillingDetail getBillingInstance() {
        return new BillingDetail();
    }

    /**
     * Likewise returns a fresh ShippingDetail on each call, attached only through
     * setShippingDetail.
     */
    public ShippingDetail getShippingInstance() {
        return new ShippingDetail();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDescount(String descount) {
        this.descount = descount;
    }

    public void setIsDelivered(String isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRedeemEmail(String redeemEmail) {
        this.redeemEmail = redeemEmail;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setShippingDetail(ShippingDetail shippingDetail) {
        this.shippingDetail = shippingDetail;
    }

    public void setBillingDetail(BillingDetail billingDetail) {
        this.billingDetail = billingDetail;
    }

    public void setVariants(ArrayList<SelectedVariant> variants) {
        this.variants = variants;
    }

        /**
         * Delivery address and contact data, with setters only. Being static, it can be created
         * without an outer request, and being Serializable lets the request's Java serialization
         * reach it. BillingDetail extends it, so both write the same seven keys.
         */
        public static class ShippingDetail implements Serializable {

        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("contact_number")
        @Expose
        private String contactNumber;
        @SerializedName("country_code")
        @Expose
        private String countryCode;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("city")
        @Expose
        private String city;
        /**
         * Kept as a string, so codes with leading zeros or letters pass through unchanged.
         */
        @SerializedName("zip_code")
        @Expose
        private String zipCode;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

        /** The billing address: the same fields as the shipping address. */
        public static class BillingDetail extends ShippingDetail {
        }

        /**
         * One chosen variant with its quantity. Each entry sends its own product id, so nothing
         * here limits a request's variants to one product.
         */
        public static class SelectedVariant implements Serializable {

        @SerializedName("product_id")
        @Expose
        private String product_id;
        @SerializedName("product_variant_id")
        @Expose
        private String product_variant_id;
        /**
         * A string like the request's own quantity, so "2" is sent as quoted text rather than as a
         * JSON number.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_variant_id(String product_variant_id) {
            this.product_variant_id = product_variant_id;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
