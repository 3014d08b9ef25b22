/*
 * Models a user's e-store order history as Gson reads it: a top-level info array with one Info per
 * order. Each Info holds the order's identifiers, status, amounts, payment details, shipping and
 * billing addresses, its products and a history of status entries. The nested types are inner
 * classes of the outer model and implement Serializable like it, so one order or the whole list
 * can travel in a Bundle. The amounts are strings, and the currency is given once per order in
 * currencyCode.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EstoreOrderHistoryModel implements Serializable {

    /**
     * Defaults to an empty list, so a response without info shows no orders rather than failing on
     * null.
     */
    @SerializedName("info")
    @Expose
    private ArrayList<Info> info = new ArrayList<Info>();

    public ArrayList<Info> getInfo() {
        return info;
    }

    /**
     * Info, Product and AddressDetail are non-static inner classes, so each instance created with
     * new needs an enclosing EstoreOrderHistoryModel. Java serialization of one of them also
     * writes that enclosing object, which works because the outer class is Serializable as well.
     */
    public class Info implements Serializable {

        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("creation_date")
        @Expose
        private String creationDate;
        @SerializedName("added_on")
        @Expose
        private String addedOn;
        /**
         * currencyCode is the order's only currency field, so an amount below is shown with its
         * currency by pairing the two strings.
         */
        @SerializedName("currency_code")
        @Expose
        private String currencyCode;
        @SerializedName("paid_amount")
        @Expose
        private String paidAmount;
        /**
         * total_products is read as sent, like the amounts, and is not derived from the size of
         * products.
         */
        @SerializedName("total_products")
        @Expose
        private String totalProducts;
        @SerializedName("shipping_cost")
        @Expose
        private String shippingCost;
        @SerializedName("handling_fee")
        @Expose
        private String handlingFee;
        @SerializedName("gst")
        @Expose
        private String gst;
        @SerializedName("discount")
        @Expose
        private String discount;
        @SerializedName("payment_method")
        @Expose
        private String paymentMethod;
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;
        @SerializedName("invoice_image")
        @Expose
        private String invoiceImage;
        /**
         * Shipping and billing addresses share the AddressDetail type, each holding an address, a
         * city and a country code.
         */
        @SerializedName("shipping_detail")
        @Expose
        private AddressDetail shippingDetail;
        @SerializedName("billing_detail")
        @Expose
        private AddressDetail billingDetail;
        @SerializedName("products")
        @Expose
        private ArrayList<Product> products = new ArrayList<Product>();
        /**
         * history holds HistoryOrderItemStatus entries, each with its own status and added_on,
         * next to the order's current status and addedOn above.
         */
        @SerializedName("history")
        @Expose
        private ArrayList<HistoryOrderItemStatus> history = new ArrayList<HistoryOrderItemStatus>();

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getAddedOn() {
            return addedOn;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getTotalProducts() {
            return totalProducts;
        }

        public String getShippingCost() {
            return shippingCost;
        }

        public String getHandlingFee() {
            return handlingFee;
        }

        /**
         * Reads the gst field; the getter is capitalised as getGST, while the field and the JSON
         * key are lowercase.
         */
        public String getGST() {
            return gst;
        }

        public String getDiscount() {
            return discount;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getInvoiceImage() {
            return invoiceImage;
        }

        public AddressDetail getShippingDetail() {
            return shippingDetail;
        }

        public AddressDetail getBillingDetail() {
            return billingDetail;
        }

        public ArrayList<Product> getProducts() {
            return products;
        }

        public ArrayList<HistoryOrderItemStatus> getHistory() {
            return history;
        }
    }

    /**
     * One ordered product line. Price and quantity are separate strings, so a line total needs
     * both parsed and multiplied; for example, price 129.00 and quantity 2 give 258.00.
     */
    public class Product implements Serializable {

        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        @SerializedName("product_price")
        @Expose
        private String productPrice;
        @SerializedName("quantity")
        @Expose
        private String quantity;

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getQuantity() {
            return quantity;
        }
    }

    public class AddressDetail implements Serializable {

        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("country_code")
        @Expose
        private String countryCode;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
