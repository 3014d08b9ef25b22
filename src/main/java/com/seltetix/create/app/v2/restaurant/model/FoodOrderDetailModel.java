/*
 * One order line for a single item in one chosen size. It holds the item, category, name and food
 * type, an integer quantity, an availability flag, the size id, name and price, the default price,
 * and the order limit and stock. Prices, limit and stock are strings, so any arithmetic needs
 * parsing first. Its JSON keys match FoodOrderSubmitModel.OrderModel's, so a line serialized from
 * here has the same shape as a submitted order line.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodOrderDetailModel {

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
    /**
     * Held as an int, unlike the string quantity in FoodOrderHistoryModel.Orders; it is zero when
     * never set or missing from the JSON.
     */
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
    /**
     * The price of the chosen size, kept apart from defaultPrice below; both are text exactly as
     * received.
     */
    @SerializedName("size_price")
    @Expose
    private String sizePrice;
    @SerializedName("default_price")
    @Expose
    private String defaultPrice;
    /**
     * Text, like availableQuantity, so it must be parsed before it is compared with the int
     * quantity.
     */
    @SerializedName("max_order")
    @Expose
    private String maxOrder;
    @SerializedName("available_quantity")
    @Expose
    private String availableQuantity;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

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

    public String getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(String maxOrder) {
        this.maxOrder = maxOrder;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }
}
