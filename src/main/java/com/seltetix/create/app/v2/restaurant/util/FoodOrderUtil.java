package com.seltetix.create.app.v2.restaurant.util;

import android.content.Context;

import com.seltetix.create.app.v2.restaurant.model.FoodCheckAvailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The food order cart of the app (kept for the running app): one FoodLocalCartModel per food item, keyed by
 * item id, holding the ordered sizes (attributes) with their quantities.
 */
public class FoodOrderUtil {

    private static final int ADD = 1;
    private static final int SUBTRACT = 0;

    private static FoodOrderUtil instance;

    public HashMap<String, FoodLocalCartModel> restaurantCartMap = new LinkedHashMap<String, FoodLocalCartModel>();

    private FoodOrderUtil() {
    }

    public static FoodOrderUtil getInstance() {
        if (instance == null) {
            instance = new FoodOrderUtil();
        }
        return instance;
    }

    /**
     * @return the id this device is known by on the server (orders and carts are kept per device)
     */
    public String getDeviceId(Context context) {
        return Utility.getDeviceId(context);
    }

    /**
     * Adds one (ADD) or takes one (SUBTRACT) of a size of a food item to / from the cart. A size whose quantity
     * comes to 0 leaves the cart, and so does an item that has no size left.
     */
    public void setRestaurantCart(Context context, String itemId, String categoryId, String itemName, String foodType,
                                  String maxOrder, String availableQuantity, ProductListInfo.Attribute attribute, int type) {
        FoodLocalCartModel cartModel = restaurantCartMap.get(itemId);
        switch (type) {
            case ADD:
                if (cartModel == null) {
                    cartModel = new FoodLocalCartModel();
                    cartModel.setItemId(itemId);
                    cartModel.setCategoryId(categoryId);
                    cartModel.setItemName(itemName);
                    cartModel.setFoodType(foodType);
                    cartModel.setMaxOrder(maxOrder);
                    cartModel.setAvailableQuantity(availableQuantity);
                    restaurantCartMap.put(itemId, cartModel);
                }
                ProductListInfo.Attribute cartAttribute = cartModel.getAttributeById(attribute.getSizeId());
                if (cartAttribute == null) {
                    attribute.setQuantity(1);
                    cartModel.getAttribute().add(attribute);
                } else {
                    cartAttribute.setQuantity(cartAttribute.getQuantity() + 1);
                }
                break;
            case SUBTRACT:
                if (cartModel != null) {
                    ProductListInfo.Attribute attributeInCart = cartModel.getAttributeById(attribute.getSizeId());
                    if (attributeInCart != null) {
                        attributeInCart.setQuantity(attributeInCart.getQuantity() - 1);
                        if (attributeInCart.getQuantity() <= 0) {
                            cartModel.removeAttributeById(attribute.getSizeId());
                        }
                    }
                    if (cartModel.getAttribute().size() == 0) {
                        restaurantCartMap.remove(itemId);
                    }
                }
                break;
        }
    }

    public HashMap<String, FoodLocalCartModel> getRestaurantCartMap() {
        return restaurantCartMap;
    }

    public void setRestaurantCartMap(HashMap<String, FoodLocalCartModel> restaurantCartMap) {
        this.restaurantCartMap = restaurantCartMap;
    }

    /**
     * @return the items of the cart
     */
    public ArrayList<FoodLocalCartModel> getOrderDetailList() {
        return new ArrayList<FoodLocalCartModel>(restaurantCartMap.values());
    }

    /**
     * Makes the given items the cart.
     */
    public void setLocalCartModels(ArrayList<FoodLocalCartModel> localCartModels) {
        HashMap<String, FoodLocalCartModel> cartMap = new LinkedHashMap<String, FoodLocalCartModel>();
        for (FoodLocalCartModel localCartModel : localCartModels) {
            cartMap.put(localCartModel.getItemId(), localCartModel);
        }
        restaurantCartMap = cartMap;
    }

    /**
     * @return the items of the cart with their sizes, as the server checks their availability ({item_id, size_id:[...]})
     */
    public ArrayList<FoodCheckAvailModel> getRestaurantCartList() {
        ArrayList<FoodCheckAvailModel> cartList = new ArrayList<FoodCheckAvailModel>();
        for (FoodLocalCartModel localCartModel : restaurantCartMap.values()) {
            FoodCheckAvailModel checkAvailModel = new FoodCheckAvailModel();
            checkAvailModel.setItemId(localCartModel.getItemId());
            ArrayList<String> sizeIds = new ArrayList<String>();
            for (ProductListInfo.Attribute attribute : localCartModel.getAttribute()) {
                sizeIds.add(attribute.getSizeId());
            }
            checkAvailModel.setSizeId(sizeIds);
            cartList.add(checkAvailModel);
        }
        return cartList;
    }

    /**
     * Empties the cart (after an order has been placed).
     */
    public void resetData() {
        restaurantCartMap.clear();
    }
}
