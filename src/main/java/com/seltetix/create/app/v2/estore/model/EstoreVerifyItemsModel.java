/*
 * Maps a JSON reply through Gson. The reply holds status, success and error text, a coupon flag, a
 * list of product entries in info, store settings and a currency. The nested types are non-static
 * inner classes that mirror the nested JSON objects: Info carries one product and its
 * VariantDetail, and EstoreSettings carries shipping values and a PaymentMethod. Nearly every
 * value, including numbers and on/off switches, is kept as the string the server sent, so parsing
 * and comparisons are left to callers. Apart from isCoupon, shippingType and available, none of
 * the types holds a typed value.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EstoreVerifyItemsModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Primitive boolean, so it reads false when the reply has no coupon key.
     */
    @SerializedName("coupon")
    @Expose
    private boolean isCoupon;
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Decoded into the inner EstoreSettings; it stays null when the reply omits estore_settings.
     */
    @SerializedName("estore_settings")
    @Expose
    private EstoreSettings estoreSettings;
    /**
     * Currency text passed through unchanged; nothing here combines it with prices.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Starts as an empty list, so a reply without an info key leaves callers an empty list rather
     * than null.
     */
    @SerializedName("info")
    @Expose
    private List<Info> info = new ArrayList<Info>();
    /**
     * Kept separately from status and success; this class does not relate the three values.
     */
    @SerializedName("error")
    @Expose
    private String error;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean coupon) {
        isCoupon = coupon;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this model.
     */
    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public EstoreSettings getEstoreSettings() {
        return estoreSettings;
    }

    public void setEstoreSettings(EstoreSettings estoreSettings) {
        this.estoreSettings = estoreSettings;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * One product entry from the info array. It has the same string-typed product fields as the
     * catalogue model, plus an availability flag and the variant the entry refers to.
     */
    public class Info {
        @SerializedName("variant_detail")
        @Expose
        private VariantDetail detail;
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_category")
        @Expose
        private String productCategory;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("total_quantity")
        @Expose
        private String totalQuantity;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        @SerializedName("available_quantity")
        @Expose
        private String availableQuantity;
        @SerializedName("delivery_charges")
        @Expose
        private String deliveryCharges;
        @SerializedName("express_delivery_charges")
        @Expose
        private String expressDeliveryCharges;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("sort_order")
        @Expose
        private String sortOrder;
        @SerializedName("sold_quantity")
        @Expose
        private String soldQuantity;
        /**
         * Boxed Boolean, so a missing available key leaves null, which is distinct from false.
         */
        @SerializedName("available")
        @Expose
        private Boolean available;
        /**
         * Kept as the raw string; no parsing happens in this class.
         */
        @SerializedName("customer_group_discount")
        @Expose
        private String cutomerGroupDiscount;

        public VariantDetail getDetail() {
            return detail;
        }

        public void setDetail(VariantDetail detail) {
            this.detail = detail;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getAvailableQuantity() {
            return availableQuantity;
        }

        public void setAvailableQuantity(String availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public String getExpressDeliveryCharges() {
            return expressDeliveryCharges;
        }

        public void setExpressDeliveryCharges(String expressDeliveryCharges) {
            this.expressDeliveryCharges = expressDeliveryCharges;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getSoldQuantity() {
            return soldQuantity;
        }

        public void setSoldQuantity(String soldQuantity) {
            this.soldQuantity = soldQuantity;
        }

        public Boolean getAvailable() {
            return available;
        }

        public void setAvailable(Boolean available) {
            this.available = available;
        }

        public String getCutomerGroupDiscount() {
            return cutomerGroupDiscount;
        }

        public void setCutomerGroupDiscount(String cutomerGroupDiscount) {
            this.cutomerGroupDiscount = cutomerGroupDiscount;
        }

        /**
         * Variant attached to an Info entry. It has read-only getters only, and several field
         * names keep the underscore spelling of their JSON keys.
         */
        public class VariantDetail {

            @SerializedName("product_variant_id")
            @Expose
            private String product_variant_id = "";

            @SerializedName("variant_image")
            @Expose
            private String variantImage;
            @SerializedName("available_quantity")
            @Expose
            private String available_quantity;
            @SerializedName("price")
            @Expose
            private String price;
            @SerializedName("sku")
            @Expose
            private String sku;
            @SerializedName("option1")
            @Expose
            private String option1;
            @SerializedName("option2")
            @Expose
            private String option2;
            @SerializedName("option3")
            @Expose
            private String option3;
            @SerializedName("variant")
            @Expose
            private String variant;

            /**
             * Returns the id as received, with no parsing or trimming.
             */
            public String getProduct_variant_id() {
                return product_variant_id;
            }

            public String getVariantImage() {
                return variantImage;
            }

            public String getAvailable_quantity() {
                return available_quantity;
            }

            public String getPrice() {
                return price;
            }

            public String getVariant() {
                return variant;
            }
        }
    }


    /**
     * Per-method payment switches taken as strings from the payment_method object. Each getter
     * returns the raw value and leaves interpreting it to callers.
     */
    public class PaymentMethod {

        @SerializedName("is_COD")
        @Expose
        private String isCOD;
        @SerializedName("is_2C2P")
        @Expose
        private String is2C2P;
        @SerializedName("is_EGHL")
        @Expose
        private String isEGHL;
        @SerializedName("is_stripe")
        @Expose
        private String isStripe;
        @SerializedName("is_paypal")
        @Expose
        private String isPaypal;
        @SerializedName("is_vmoney")
        @Expose
        private String isVmoney;
        /**
         * The only switch given a Java initialiser, "0"; the other switches start as null.
         */
        @SerializedName("is_bank")
        @Expose
        private String isBAnkTransfer = "0";

        public String getIsBAnkTransfer() {
            return isBAnkTransfer;
        }

        public void setIsBAnkTransfer(String isBAnkTransfer) {
            this.isBAnkTransfer = isBAnkTransfer;
        }

        public String getIsPaypal() {
            return isPaypal;
        }

        public void setIsVmoney(String isVmoney) {
            this.isVmoney = isVmoney;
        }

        public void setIsPaypal(String isPaypal) {
            this.isPaypal = isPaypal;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public String getIsCOD() {
            return isCOD;
        }

        public void setIsCOD(String isCOD) {
            this.isCOD = isCOD;
        }

        public String getIs2C2P() {
            return is2C2P;
        }

        public void setIs2C2P(String is2C2P) {
            this.is2C2P = is2C2P;
        }

        public String getIsEGHL() {
            return isEGHL;
        }

        public void setIsEGHL(String isEGHL) {
            this.isEGHL = isEGHL;
        }

        public String getIsStripe() {
            return isStripe;
        }

        public void setIsStripe(String isStripe) {
            this.isStripe = isStripe;
        }

    }

    /**
     * Store-wide checkout settings from estore_settings: enabled payment methods, shipping type
     * and price, the is_free marker, minimum cart value, GST percentage and bank account text.
     */
    public class EstoreSettings {
        @SerializedName("payment_method")
        @Expose
        private PaymentMethod paymentMethod;
        /**
         * Boxed Integer and the only numeric-typed setting here; it stays null when shipping_type
         * is absent.
         */
        @SerializedName("shipping_type")
        @Expose
        private Integer shippingType;
        /**
         * Bank account text as sent, exposed for display or copying by callers.
         */
        @SerializedName("bank_account_details")
        @Expose
        private String bankDetail;
        /**
         * Shipping price, minimum cart value and GST percentage are all kept as strings, so
         * callers must parse them before comparing against cart totals.
         */
        @SerializedName("shipping_price")
        @Expose
        private String shippingPrice;
        @SerializedName("minimum_cart_value")
        @Expose
        private String minimumCartValue;
        /**
         * Raw is_free value; this class does not convert it to a boolean.
         */
        @SerializedName("is_free")
        @Expose
        private String isFree;
        @SerializedName("gst_percentage")
        @Expose
        private String gstPercentage;

        public String getBankDetail() {
            return bankDetail;
        }

        public void setBankDetail(String bankDetail) {
            this.bankDetail = bankDetail;
        }

        public String getGstPercentage() {
            return gstPercentage;
        }

        public void setGstPercentage(String gstPercentage) {
            this.gstPercentage = gstPercentage;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public Integer getShippingType() {
            return shippingType;
        }

        public void setShippingType(Integer shippingType) {
            this.shippingType = shippingType;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        public void setShippingPrice(String shippingPrice) {
            this.shippingPrice = shippingPrice;
        }

        public String getMinimumCartValue() {
            return minimumCartValue;
        }

        public void setMinimumCartValue(String minimumCartValue) {
            this.minimumCartValue = minimumCartValue;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }
    }

}
