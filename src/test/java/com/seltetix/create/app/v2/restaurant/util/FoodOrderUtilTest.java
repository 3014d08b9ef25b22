package com.seltetix.create.app.v2.restaurant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;

import org.junit.Before;
import org.junit.Test;

/**
 * The food cart as the restaurant screens drive it: plus / minus on a size of an item
 * (ProductViewAdapter, ProductQuantityAdapter, MyOrderFragment), the availability check sent
 * to the server (MyOrderFragment.checkAvailability) and the reset after an order.
 */
public class FoodOrderUtilTest {

    private static final int ADD = 1;
    private static final int SUBTRACT = 0;

    /**
     * getInstance hands back one shared cart, so items added in one test stay there for the next
     * unless something clears them.
     */
    private final FoodOrderUtil cart = FoodOrderUtil.getInstance();

    @Before
    public void emptyCart() {
        // Runs before each test, so every test starts from an empty cart and an empty order-detail
        // list.
        cart.resetData();
    }

    /** A size of an item as the product list holds it; the screens set the shown quantity before calling. */
    private static ProductListInfo.Attribute size(String sizeId, int shownQuantity) {
        // Attribute is an inner class of ProductListInfo, so each instance needs an outer
        // ProductListInfo to be built from.
        ProductListInfo.Attribute attribute = new ProductListInfo().new Attribute();
        attribute.setSizeId(sizeId);
        attribute.setQuantity(shownQuantity);
        return attribute;
    }

    private void press(String itemId, ProductListInfo.Attribute attribute, int type) {
        // the context is not used by the cart; the screens pass theirs
        cart.setRestaurantCart(null, itemId, "7", "Pizza " + itemId, "veg", "0", "20", attribute, type);
    }

    /**
     * Use only for an item and size that are in the cart.
     */
    private int quantity(String itemId, String sizeId) {
        return cart.getRestaurantCartMap().get(itemId).getAttributeById(sizeId).getQuantity();
    }

    @Test
    public void plusAndMinusChangeASizeByOneAndDropEmptySizesAndItems() {
        // The screen shows 0 and one plus leaves 1 in the cart.
        press("11", size("S", 0), ADD);
        assertEquals(1, quantity("11", "S"));
        press("11", size("S", 1), ADD);  // a fresh attribute with the same size: the cart's one counts up
        assertEquals(2, quantity("11", "S"));

        press("11", size("L", 5), ADD);  // a new size starts at 1, whatever the screen showed
        assertEquals(1, quantity("11", "L"));
        assertEquals(2, quantity("11", "S"));
        FoodLocalCartModel item = cart.getRestaurantCartMap().get("11");
        // This holds the cart's own model object, so the checks further down see the changes the
        // later presses make to it.
        assertEquals(2, item.getAttribute().size());

        // Minus takes one from the cart's count, here 2 to 1, whatever the screen showed.
        press("11", size("S", 2), SUBTRACT);
        assertEquals(1, quantity("11", "S"));
        press("11", size("S", 1), SUBTRACT);
        assertNull("a size at 0 leaves the cart", item.getAttributeById("S"));
        assertTrue("the item keeps its other size", cart.getRestaurantCartMap().containsKey("11"));

        press("11", size("L", 1), SUBTRACT);
        assertFalse("an item without sizes leaves the cart", cart.getRestaurantCartMap().containsKey("11"));
        press("11", size("L", 0), SUBTRACT);  // minus on an item no longer in the cart changes nothing
        assertTrue(cart.getRestaurantCartMap().isEmpty());
    }

    @Test
    public void availabilityListNamesEachItemWithItsSizesAndResetEmptiesTheCart() {
        press("11", size("S", 0), ADD);
        press("11", size("S", 1), ADD);
        press("12", size("M", 0), ADD);
        // Item 11 came first and S was added before L, so 11 lists [S, L] ahead of 12. S was added
        // twice but is named once.
        press("11", size("L", 0), ADD);

        // the body ApiClient.RestaurantManagement.checkAvailability posts (Retrofit's Gson converter)
        String body = new Gson().toJson(cart.getRestaurantCartList());
        // The two sides are compared as parsed JSON, so spacing and the order of fields inside an
        // object do not matter. The order of items in the array and of sizes in each list does.
        assertEquals(JsonParser.parseString(
                "[{\"item_id\":\"11\",\"size_id\":[\"S\",\"L\"]},{\"item_id\":\"12\",\"size_id\":[\"M\"]}]"),
                JsonParser.parseString(body));

        // resetData clears both the cart list and the order-detail list.
        cart.resetData();
        assertTrue(cart.getRestaurantCartList().isEmpty());
        assertTrue(cart.getOrderDetailList().isEmpty());
    }
}
