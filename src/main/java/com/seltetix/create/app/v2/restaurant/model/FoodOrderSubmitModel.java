/*
 * Request body for placing a food order, built through setters and serialized by Gson under the
 * SerializedName keys. It carries the user and device ids, the customer's contact and address in
 * User, a self-pickup choice with PickupDetails, the ordered lines, a tax breakdown, money totals
 * as floats, coupon data, a currency code and a payment method code. It has no getters; its
 * content is seen through the serialized JSON. Nested objects come from the factory methods and
 * must be attached with their setters before serialization.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodOrderSubmitModel {

    @SerializedName("app_user_id")
    @Expose
    private String appUserId;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("relation_id")
    @Expose
    private String relationId;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * A primitive boolean, so it is sent as false when never set; pickupDetails stays null unless
     * setPickupDetails is called, and Gson omits null fields by default.
     */
    @SerializedName("self_pickup")
    @Expose
    private boolean selfPickup;
    @SerializedName("pickup_details")
    @Expose
    private PickupDetails pickupDetails;
    /**
     * Initialized to an empty list, so an order with no lines serializes as an empty array unless
     * setOrderDetails replaces it.
     */
    @SerializedName("order_details")
    @Expose
    private ArrayList<OrderModel> orderDetails = new ArrayList<OrderModel>();
    @SerializedName("tax_detail")
    @Expose
    private ArrayList<Taxes> taxDetail = new ArrayList<Taxes>();
    /**
     * The money fields are floats, unlike the string prices on order lines; the class stores each
     * as given, so any consistency among taxes, subTotal, deliveryCharge, discount and grandTotal
     * is up to the caller.
     */
    @SerializedName("taxes")
    @Expose
    private float taxes;
    @SerializedName("sub_total")
    @Expose
    private float subTotal;
    @SerializedName("delivery_charges")
    @Expose
    private float deliveryCharge;
    @SerializedName("discount")
    @Expose
    private float discount;
    @SerializedName("grand_total")
    @Expose
    private float grandTotal;
    @SerializedName("coupon_id")
    @Expose
    private String couponId;
    @SerializedName("coupon_redeem_email")
    @Expose
    private String couponReedemEmailId;
    @SerializedName("currency_code")
    @Expose
    private String currency;
    /**
     * An int code for the payment method; it is zero when never set.
     */
    @SerializedName("payment_by")
    @Expose
    private int paymentBy;

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSelfPickup(boolean selfPickup) {
        this.selfPickup = selfPickup;
    }

    public void setPickupDetails(PickupDetails pickupDetails) {
        this.pickupDetails = pickupDetails;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list still show up when
     * the model is serialized.
     */
    public void setOrderDetails(ArrayList<OrderModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setTaxDetail(ArrayList<Taxes> taxDetail) {
        this.taxDetail = taxDetail;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setGrandTotal(float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponReedemEmailId(String couponReedemEmailId) {
        this.couponReedemEmailId = couponReedemEmailId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPaymentBy(int paymentBy) {
        this.paymentBy = paymentBy;
    }

    /**
     * Returns a new User bound to this model but not attached to it; the User is sent only after
     * setUser. Non-static inner classes need an outer instance, which is why they are created
     * here.
     */
    public User getNewUserInstance() {
        return new User();
    }

    /**
     * Same pattern as getNewUserInstance: the returned PickupDetails must be passed to
     * setPickupDetails.
     */
    public PickupDetails getNewPickupDetailsInstance() {
        return new PickupDetails();
    }

    /**
     * The customer's contact details and delivery address, plus free-text comments, with setters
     * only.
     */
    public class User {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile_no")
        @Expose
        private String mobileNo;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("location_name")
        @Expose
        private String locationName;
        @SerializedName("pin_code")
        @Expose
        private String pinCode;
        @SerializedName("comments")
        @Expose
        private String comments;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setPinCode(String pinCode) {
            this.pinCode = pinCode;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }

    /**
     * The city and store ids with their names, the store location and address, and the pickup date
     * and time, all as strings.
     */
    public class PickupDetails {

        @SerializedName("city_id")
        @Expose
        private String cityId;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        @SerializedName("store_id")
        @Expose
        private String storeId;
        @SerializedName("store_location")
        @Expose
        private String storeLocation;
        @SerializedName("store_address")
        @Expose
        private String storeAddress;
        @SerializedName("pickup_date")
        @Expose
        private String pickupDate;
        @SerializedName("pickup_time")
        @Expose
        private String pickupTime;

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreLocation(String storeLocation) {
            this.storeLocation = storeLocation;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setPickupDate(String pickupDate) {
            this.pickupDate = pickupDate;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }
    }

    public class Taxes {

        @SerializedName("tax_name")
        @Expose
        private String taxName;
        /**
         * Same key mismatch as in FoodOrderSettingModel: "tax_percent" is stored in taxPrice as a
         * string, while taxTotal is a float amount.
         */
        @SerializedName("tax_percent")
        @Expose
        private String taxPrice;
        @SerializedName("tax_total")
        @Expose
        private float taxTotal;

        public void setTaxName(String taxName) {
            this.taxName = taxName;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

        public void setTaxTotal(float taxTotal) {
            this.taxTotal = taxTotal;
        }
    }

    /**
     * Declares no accessors; its JSON keys match FoodOrderDetailModel's, so both describe an order
     * line the same way.
     */
    public class OrderModel {

        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("food_type")
        @Expose
        private String foodType;
        @SerializedName("quantity")
        @Expose
        private int quantity;
        @SerializedName("available")
        @Expose
        private boolean available;
        @SerializedName("size_id")
        @Expose
        private String sizeId;
        @SerializedName("size_name")
        @Expose
        private String sizeName;
        @SerializedName("size_price")
        @Expose
        private String sizePrice;
        @SerializedName("default_price")
        @Expose
        private String defaultPrice;
        @SerializedName("max_order")
        @Expose
        private String maxOrder;
        @SerializedName("available_quantity")
        @Expose
        private String availableQuantity;
    }
}
