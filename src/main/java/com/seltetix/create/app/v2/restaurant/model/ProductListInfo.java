/*
 * Describes one food item as parsed from a product list: its id, name, description, image and food
 * type, its order limit and stock, and its sizes as Attribute entries. Attribute is also the unit
 * of the cart. FoodOrderUtil puts Attribute objects into a FoodLocalCartModel and counts their
 * quantity there, so the setters serve that cart bookkeeping.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListInfo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("item_image")
    @Expose
    private String itemImage;
    @SerializedName("food_type")
    @Expose
    private String foodType;
    /**
     * The order limit and the available quantity stay strings, and nothing here parses them to
     * numbers.
     */
    @SerializedName("max_order")
    @Expose
    private String maxOrder;
    @SerializedName("available_quantity")
    @Expose
    private String availableQuantity;
    @SerializedName("attribute")
    @Expose
    private ArrayList<Attribute> attribute = new ArrayList<Attribute>();

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getMaxOrder() {
        return maxOrder;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public ArrayList<Attribute> getAttribute() {
        return attribute;
    }

    /**
     * On the first add, FoodOrderUtil puts the very Attribute object it is handed into the cart
     * and sets its quantity there. So a product-list Attribute and its cart entry can be one
     * object: a first add sets the count to 1 and a second raises it to 2, and both changes show
     * through either reference.
     */
    public class Attribute {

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
        /**
         * Counts the units of this size in the cart; FoodOrderUtil removes the size once a
         * subtraction brings it to 0 or below.
         */
        @SerializedName("quantity")
        @Expose
        private int quantity;
        /**
         * Carries no Gson annotation, unlike every other field here, so it is not marked for JSON
         * mapping; setAbsent sets it.
         */
        private boolean absent;

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getSizePrice() {
            return sizePrice;
        }

        public void setSizePrice(String sizePrice) {
            this.sizePrice = sizePrice;
        }

        public String getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setAbsent(boolean absent) {
            this.absent = absent;
        }

        public boolean isAbsent() {
            return absent;
        }
    }
}
