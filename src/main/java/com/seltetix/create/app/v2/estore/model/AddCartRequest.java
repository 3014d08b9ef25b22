/*
 * Request bodies for adding products to a cart, filled through setters and turned into JSON by
 * Gson. AddCartRequest wraps one Item together with the app, user, device and relation ids; Item
 * copies a product's details as strings, along with its variant types, the chosen quantity and the
 * chosen variant id. SendDataToCart is a separate, leaner body made of app, user and module
 * relation ids plus a list of SelectedVariant entries. Fields are only written, except in
 * SelectedVariant, whose getters let the list be read back.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddCartRequest {

    /**
     * Ids are strings supplied by the caller; any left unset stays null, and Gson leaves null
     * fields out of the JSON under its default settings.
     */
    @SerializedName("application_id")
    @Expose
    private String applicationId;
    @SerializedName("app_user_id")
    @Expose
    private String appUserId;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("relation_id")
    @Expose
    private String relationId;
    /**
     * Null until setItem is called, so a request built without it carries no "item" object under
     * Gson's default settings.
     */
    @SerializedName("item")
    @Expose
    private Item item;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * A non-static inner class, so an Item can only be created through an AddCartRequest instance,
     * as request.new Item().
     */
    public class Item {

        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_category")
        @Expose
        private String productCategory;
        /**
         * Price, weight and charges are strings, so the caller formats them, and Gson writes them
         * as JSON strings, for example "price":"12.50" rather than a number.
         */
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * Not the same as selectedQuantity: setTotalQuantity fills "total_quantity", while
         * setSelectedQuantity fills the "quantity" key.
         */
        @SerializedName("total_quantity")
        @Expose
        private String totalQuantity;
        @SerializedName("weight")
        @Expose
        private String weight;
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
        @SerializedName("customer_group_discount")
        @Expose
        private String customerGroupDiscount;
        /**
         * Starts as an empty list; setVariantType replaces it with the caller's own list, and a
         * null argument drops the "variant_type" key.
         */
        @SerializedName("variant_type")
        @Expose
        private ArrayList<EstoreProductModel.VariantType> variantType = new ArrayList<EstoreProductModel.VariantType>();
        @SerializedName("quantity")
        @Expose
        private String selectedQuantity;
        /**
         * Its JSON key is camel case and matches the field name, unlike the snake-case keys around
         * it.
         */
        @SerializedName("selectedVariantID")
        @Expose
        private String selectedVariantID;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setAvailableQuantity(String availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public void setExpressDeliveryCharges(String expressDeliveryCharges) {
            this.expressDeliveryCharges = expressDeliveryCharges;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setSoldQuantity(String soldQuantity) {
            this.soldQuantity = soldQuantity;
        }

        public void setCustomerGroupDiscount(String customerGroupDiscount) {
            this.customerGroupDiscount = customerGroupDiscount;
        }

        public void setVariantType(ArrayList<EstoreProductModel.VariantType> variantType) {
            this.variantType = variantType;
        }

        public void setSelectedQuantity(String selectedQuantity) {
            this.selectedQuantity = selectedQuantity;
        }

        public void setSelectedVariantID(String selectedVariantID) {
            this.selectedVariantID = selectedVariantID;
        }
    }

        /**
         * Static nested, unlike Item, so it can be built on its own with new
         * AddCartRequest.SendDataToCart().
         */
        public static class SendDataToCart {

        /**
         * Uses "user_id" and "module_relation_id" where AddCartRequest uses "app_user_id" and
         * "relation_id", so the two bodies are not interchangeable.
         */
        @SerializedName("application_id")
        @Expose
        private String application_id;
        @SerializedName("user_id")
        @Expose
        private String user_id;
        @SerializedName("module_relation_id")
        @Expose
        private String module_relation_id;
        /**
         * Starts empty, so a body with no selected variants still sends "variants": [];
         * setVariants swaps in the caller's list.
         */
        @SerializedName("variants")
        @Expose
        private ArrayList<SelectedVariant> variants = new ArrayList<SelectedVariant>();

        public void setApplication_id(String application_id) {
            this.application_id = application_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setModule_relation_id(String module_relation_id) {
            this.module_relation_id = module_relation_id;
        }

        public void setVariants(ArrayList<SelectedVariant> variants) {
            this.variants = variants;
        }

                /**
                 * Static as well, so each chosen variant can be made with new
                 * AddCartRequest.SendDataToCart.SelectedVariant() and added to the variants list.
                 */
                public static class SelectedVariant {

            @SerializedName("product_id")
            @Expose
            private String product_id;
            @SerializedName("product_variant_id")
            @Expose
            private String product_variant_id;
            /**
             * The quantity is text, for example "2", like the ids next to it.
             */
            @SerializedName("quantity")
            @Expose
            private String quantity;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_variant_id() {
                return product_variant_id;
            }

            public void setProduct_variant_id(String product_variant_id) {
                this.product_variant_id = product_variant_id;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
