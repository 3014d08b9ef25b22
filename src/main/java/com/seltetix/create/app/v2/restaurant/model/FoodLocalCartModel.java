/*
 * Device-side cart entry for one food item. It holds the item and category ids, the name, the food
 * type, the order limit and stock as text, and the chosen sizes as ProductListInfo.Attribute
 * objects. Sizes are found and removed by size id through the two helpers at the end.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodLocalCartModel {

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
    @SerializedName("max_order")
    @Expose
    private String maxOrder;
    @SerializedName("available_quantity")
    @Expose
    private String availableQuantity;
    @SerializedName("available")
    @Expose
    private boolean available;
    @SerializedName("attribute")
    @Expose
    private ArrayList<ProductListInfo.Attribute> attribute = new ArrayList<ProductListInfo.Attribute>();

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

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public ArrayList<ProductListInfo.Attribute> getAttribute() {
        return attribute;
    }

    /**
     * Scans the list in order and returns the first attribute whose size id equals the argument,
     * or null if none does. Each stored attribute must have a non-null size id, because equals is
     * called on it.
     */
    public ProductListInfo.Attribute getAttributeById(String sizeId) {
        for (ProductListInfo.Attribute item : attribute) {
            if (item.getSizeId().equals(sizeId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes only the first match and then stops. For example, with size ids [S, M, S], removing
     * "S" drops index 0 and leaves [M, S]. Nothing changes when no id matches. Returning right
     * after remove also means no element is skipped when the next one shifts into index i.
     */
    public void removeAttributeById(String sizeId) {
        for (int i = 0; i < attribute.size(); i++) {
            if (attribute.get(i).getSizeId().equals(sizeId)) {
                attribute.remove(i);
                return;
            }
        }
    }
}
