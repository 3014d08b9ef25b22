/*
 * Holds shipping and billing address details under an "info" key for filling address forms, mapped
 * to JSON by Gson through the SerializedName keys. Info owns one ShippingDetail and one
 * BillingDetail. BillingDetail inherits every field and key of ShippingDetail, so both serialize
 * to the same shape. The nested classes are inner (non-static), so code outside needs an instance
 * of this model to create them, and the factory methods below provide one.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstoreAutoFillAddModel {

    @SerializedName("info")
    @Expose
    private Info info;

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Creates an empty Info on the first call and stores it, so repeated calls return the same
     * object and callers can fill it without a null check.
     */
    public Info getInfoInstance() {
        if (info == null) {
            info = new Info();
        }
        return info;
    }

    /**
     * Returns a new, unattached object on every call; it reaches the serialized output only after
     * it is passed to Info.setShippingDetail. getBillingInstance works the same way with
     * setBillingDetail.
     */
    public ShippingDetail getShippingInstance() {
        return new ShippingDetail();
    }

    public BillingDetail getBillingInstance() {
        return new BillingDetail();
    }

    public class Info {

        @SerializedName("shipping_detail")
        @Expose
        private ShippingDetail shippingDetail;
        @SerializedName("billing_detail")
        @Expose
        private BillingDetail billingDetail;

        /**
         * Can return null when nothing was set or deserialized, because getInfoInstance creates
         * only the Info, not its details.
         */
        public ShippingDetail getShippingDetail() {
            return shippingDetail;
        }

        public void setShippingDetail(ShippingDetail shippingDetail) {
            this.shippingDetail = shippingDetail;
        }

        public BillingDetail getBillingDetail() {
            return billingDetail;
        }

        public void setBillingDetail(BillingDetail billingDetail) {
            this.billingDetail = billingDetail;
        }
    }

    public class ShippingDetail {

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
        @SerializedName("zip_code")
        @Expose
        private String zipCode;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /** The billing address: the same fields as the shipping address. */
    public class BillingDetail extends ShippingDetail {
    }
}
