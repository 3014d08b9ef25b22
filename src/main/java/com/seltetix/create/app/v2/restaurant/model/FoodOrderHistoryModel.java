/*
 * Describes a user's restaurant order history as Gson reads it: info is an array with one Info per
 * order. Each order carries its number, booking status, creation time, currency, amounts, a list
 * of Taxes and a list of Orders lines. All values are strings as the server sends them, and
 * nothing here adds up amounts. The nested types are Serializable inner classes, so an order can
 * be passed in a Bundle together with its enclosing model.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodOrderHistoryModel implements Serializable {

    /**
     * Empty by default, so a reply without info gives an empty history instead of null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<Info> info = new ArrayList<Info>();

    public ArrayList<Info> getInfo() {
        return info;
    }

    public class Info implements Serializable {

        @SerializedName("order_number")
        @Expose
        private String orderNumber;
        @SerializedName("booking_status")
        @Expose
        private String bookingStatus;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("currency_code")
        @Expose
        private String currencyCode;
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        @SerializedName("delivery_charges")
        @Expose
        private String deliveryCharges;
        @SerializedName("discount")
        @Expose
        private String discount;
        /**
         * The JSON key is grand_total, while the field and getter are named totalPrice and
         * getTotalPrice; this holds the order's grand total, not the subtotal kept in subTotal.
         */
        @SerializedName("grand_total")
        @Expose
        private String totalPrice;
        /**
         * tax_detail maps to taxes and order_details to orders; each Taxes entry gives a name, a
         * percentage and an amount, and each Orders entry gives an item name, a quantity and
         * sizePrice.
         */
        @SerializedName("tax_detail")
        @Expose
        private ArrayList<Taxes> taxes = new ArrayList<Taxes>();
        @SerializedName("order_details")
        @Expose
        private ArrayList<Orders> orders = new ArrayList<Orders>();

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getDiscount() {
            return discount;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public ArrayList<Taxes> getTaxes() {
            return taxes;
        }

        public ArrayList<Orders> getOrders() {
            return orders;
        }
    }

    public class Taxes implements Serializable {

        @SerializedName("tax_name")
        @Expose
        private String taxName;
        /**
         * taxPercent and taxTotal are separate strings, and the total is read as sent, not
         * recomputed from the percent and the subtotal.
         */
        @SerializedName("tax_percent")
        @Expose
        private String taxPercent;
        @SerializedName("tax_total")
        @Expose
        private String taxTotal;

        public String getTaxName() {
            return taxName;
        }

        public String getTaxPercent() {
            return taxPercent;
        }

        public String getTaxTotal() {
            return taxTotal;
        }
    }

    public class Orders implements Serializable {

        @SerializedName("item_name")
        @Expose
        private String itemName;
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("size_price")
        @Expose
        private String sizePrice;

        public String getItemName() {
            return itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSizePrice() {
            return sizePrice;
        }
    }
}
