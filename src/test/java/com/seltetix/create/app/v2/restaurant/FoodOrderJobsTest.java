/*
 * Drives the food order module on the stub server the way a customer would, checking what the
 * screens show and what the server records. Each test begins with openFood. Most then pick a
 * category with openCategory, add products through the + buttons or the sizes dialog, and open the
 * cart with openCart; the checkout tests go on through checkoutForm. storeHours edits the
 * restaurant's schedule in the server data before the screens read it, and lastOrder reads back
 * the order the app sent. row and text find views by the text they show and read TextViews by id,
 * returning null while a view is absent so they can be polled inside AppHost.waitFor.
 */
package com.seltetix.create.app.v2.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubserver.AppHost;

/** The food order module, from its tab on the home screen through the products, the cart and the checkout. */
@RunWith(stubserver.NewProcess.class)
public class FoodOrderJobsTest {

    @Test
    public void browseToAProductsSizes() throws Exception {
        Activity food = openFood();
        // The three category names must be on screen once the category list has rows.
        assertTrue(AppHost.visibleTexts(food).containsAll(List.of("Coffee & Tea", "Sandwiches & Wraps", "Cakes & Pastries")));

        openCategory(food, "Coffee & Tea");
        View flatWhite = row(food, "Flat White");
        assertEquals("5.50", text(flatWhite, R.id.price));  // the default size's price
        select(flatWhite);
        // Select opens a dialog that lists the sizes with their own prices. Regular at 5.50
        // matches the default price shown on the product row, and Large costs 6.50.
        View sizes = sizesDialog();
        assertEquals("5.50", text(row(sizes, "Regular"), R.id.price));
        assertEquals("6.50", text(row(sizes, "Large"), R.id.price));
    }

    @Test
    public void cartWithTwoProductsAQuantityChangeAndARemoval() throws Exception {
        Activity food = openFood();
        openCategory(food, "Coffee & Tea");
        select(row(food, "Flat White"));
        // + on Large puts one Large in the cart at 6.50, and Done closes the dialog.
        row(sizesDialog(), "Large").findViewById(R.id.btn_plus).performClick();
        sizesDialog().findViewById(R.id.btn_done).performClick();
        // The sandwich row sits on the pager's page at index 1, so the pager is moved there before
        // the row is looked up.
        showTab(food, 1);
        row(food, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        AppHost.idle();
        // Two products are in the cart, so the badge reads 2, and the total is 6.50 + 9.90 =
        // 16.40.
        assertEquals("2", text(food.getWindow().getDecorView(), R.id.badge_icon_text));
        assertEquals(": SGD 16.40", text(food.getWindow().getDecorView(), R.id.total_cart_amount));

        View cart = openCart(food);
        assertEquals("6.50", text(row(cart, "Flat White"), R.id.total));
        assertEquals("9.90", text(row(cart, "Chicken Pesto Sandwich"), R.id.total));
        // GST is 9% of the subtotal, rounded to cents: 16.40 × 0.09 = 1.476, shown as 1.48, and
        // 16.40 + 1.48 = 17.88.
        assertTotals(cart, "16.40", "1.48", "17.88");

        // + in the cart row raises the sandwiches to 2, so their line becomes 2 × 9.90 = 19.80 and
        // the subtotal 6.50 + 19.80 = 26.30. Nine percent of that is 2.367, shown as 2.37, giving
        // 28.67.
        row(cart, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        AppHost.idle();
        assertEquals("2", text(row(cart, "Chicken Pesto Sandwich"), R.id.et_qty));
        assertEquals("19.80", text(row(cart, "Chicken Pesto Sandwich"), R.id.total));
        assertTotals(cart, "26.30", "2.37", "28.67");

        row(cart, "Flat White").findViewById(R.id.remove_btn).performClick();
        // The cart updates after a removal, so the wait covers both the row going away and the
        // subtotal dropping to the sandwiches' 19.80 (GST 1.782, shown as 1.78).
        AppHost.waitFor(() -> row(cart, "Flat White") == null && "19.80".equals(text(cart, R.id.sub_total)));
        assertNull(row(cart, "Flat White"));
        assertTotals(cart, "19.80", "1.78", "21.58");
    }

    @Test
    public void couponValidAndOnceInvalid() throws Exception {
        Activity food = openFood();
        openCategory(food, "Sandwiches & Wraps");
        for (int i = 0; i < 3; i++) {
            row(food, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        }
        View cart = openCart(food);
        // Three sandwiches at 9.90 make 29.70, and 9% of that is 2.673, shown as 2.67.
        assertTotals(cart, "29.70", "2.67", "32.37");
        EditText code = cart.findViewById(R.id.ev_coupon);
        code.setText("CAFE50");
        cart.findViewById(R.id.btn_apply).performClick();
        // a coupon is for a signed-in customer: the app asks to log in first
        Activity login = AppHost.follow(food);
        assertEquals(LoginActivity.class, login.getClass());
        // a new customer registers there
        login.findViewById(R.id.register_button).performClick();
        Activity registration = AppHost.follow(login);
        ((EditText) registration.findViewById(R.id.user_name_edit_text)).setText("Lim Mei Lin");
        ((EditText) registration.findViewById(R.id.contact_number_edit_text)).setText("+65 9000 1111");
        ((EditText) registration.findViewById(R.id.email_edit_text)).setText("mei.lin@example.com");
        ((EditText) registration.findViewById(R.id.user_password_edit_text)).setText("walnut-table");
        ((EditText) registration.findViewById(R.id.user_repassword_edit_text)).setText("walnut-table");
        registration.findViewById(R.id.checkPrivacy).performClick();
        registration.findViewById(R.id.register_button).performClick();
        // Registration ends with a message dialog, and its positive button is clicked before the
        // cart is checked again.
        assertTrue(AppHost.waitFor(AppHost::messageShown));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        // logged in, the code typed as a guest is sent with no second Apply
        assertTrue(AppHost.waitFor(() -> code.getError() != null));
        // The code typed earlier as a guest comes back invalid, and the error is shown on the
        // field itself.
        assertEquals("Invalid coupon code.", String.valueOf(code.getError()));

        code.setText("CAFE5");
        // A second code is sent with an explicit Apply and is accepted.
        cart.findViewById(R.id.btn_apply).performClick();
        TextView applied = cart.findViewById(R.id.couponsucessTV);
        AppHost.waitFor(() -> applied.getVisibility() == View.VISIBLE);
        assertEquals("Coupon applied successfully. Remove coupon", applied.getText().toString());
        List<String> texts = AppHost.visibleTexts(food);
        // The 5.00 discount leaves 29.70 − 5.00 = 24.70 as the net amount.
        assertTrue(texts.containsAll(List.of("Discount", "-5.00", "Net Amount", "24.70")));
        // In these figures GST follows the net amount rather than the subtotal: 24.70 × 0.09 =
        // 2.223, shown as 2.22, and 24.70 + 2.22 = 26.92. The subtotal stays at 29.70.
        assertTotals(cart, "29.70", "2.22", "26.92");
    }

    @Test
    public void deliveryOrPickupWithAStoreTimeCheck() throws Exception {
        storeHours("00:00:00", "00:00:00");  // closed all day
        Activity food = openFood();
        openCategory(food, "Sandwiches & Wraps");
        row(food, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        row(food, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        View cart = openCart(food);
        AppHost.waitFor(() -> "Store Closed".equals(text(cart, R.id.delivery_time)));
        assertEquals("Store Closed", text(cart, R.id.delivery_time));
        cart.findViewById(R.id.proceed_checkout).performClick();
        // With the store closed, Proceed shows this alert instead of the checkout form.
        assertEquals("The store is closed now. Please try again later.", latestAlert());

        storeHours("00:00:00", "23:59:59");  // open all day: the customer opens the cart again
        // Back leaves the cart and returns to the products, where openCart's Checkout button is,
        // so the cart can be opened again with the new hours.
        food.onBackPressed();
        AppHost.idle();
        View again = openCart(food);
        AppHost.waitFor(() -> "Store Open".equals(text(again, R.id.delivery_time)));
        // Self pickup is checked at first, and the total carries no delivery charge: 19.80 + 1.78
        // = 21.58.
        assertTrue(((RadioButton) again.findViewById(R.id.radioSelfPickup)).isChecked());
        assertTotals(again, "19.80", "1.78", "21.58");
        again.findViewById(R.id.radioHomeDelivery).performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(food).containsAll(List.of("Delivery Charges", "4.00")));
        // Home delivery adds a 4.00 charge line, giving 21.58 + 4.00 = 25.58. Switching back to
        // pickup drops both the line and the charge.
        assertEquals("25.58", text(again, R.id.grand_total));
        again.findViewById(R.id.radioSelfPickup).performClick();
        AppHost.idle();
        assertFalse(AppHost.visibleTexts(food).contains("Delivery Charges"));
        assertEquals("21.58", text(again, R.id.grand_total));

        again.findViewById(R.id.proceed_checkout).performClick();
        View checkout = checkoutForm(food);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.rv1).getVisibility());  // pickup store and time
        // For pickup, the address block is hidden.
        assertEquals(View.GONE, checkout.findViewById(R.id.address_details).getVisibility());
    }

    @Test
    public void cashOrderIsRecordedByTheServer() throws Exception {
        Activity food = deliveryCheckout();
        food.findViewById(R.id.cod).performClick();
        // The confirmation is a dialog whose textView1 holds the order number, so the wait needs
        // that dialog showing with the view in place.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        assertEquals("Your order number is 50002\nThank you, we have received your order.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView1));

        // This is the order as the stub server stored it. Cash is payment_by 0, home delivery sets
        // self_pickup to false, and the name and location are the ones deliveryCheckout typed and
        // picked.
        JsonObject order = lastOrder();
        assertEquals("50002", order.get("order_number").getAsString());
        assertEquals(AppHost.DEVICE_ID, order.get("device_id").getAsString());
        assertEquals(0, order.get("payment_by").getAsInt());
        assertFalse(order.get("self_pickup").getAsBoolean());
        assertEquals("Lim Mei Ling", order.getAsJsonObject("user").get("name").getAsString());
        assertEquals("Bedok", order.getAsJsonObject("user").get("location_name").getAsString());
        JsonObject line = order.getAsJsonArray("order_details").get(0).getAsJsonObject();
        assertEquals("Chicken Pesto Sandwich (Regular)", line.get("item_name").getAsString());
        assertEquals("2", line.get("quantity").getAsString());
        // The server receives the same figures the cart showed: 19.80 + 1.78 GST + 4.00 delivery =
        // 25.58.
        assertEquals("19.80", order.get("sub_total").getAsString());
        assertEquals("4.00", order.get("delivery_charges").getAsString());
        assertEquals("25.58", order.get("grand_total").getAsString());
    }

    @Test
    public void onlinePaymentReachesTheUnpaidAnswer() throws Exception {
        Activity food = deliveryCheckout();
        food.findViewById(R.id.payal).performClick();
        Activity payment = AppHost.follow(food);
        assertEquals(PaypalWebViewActivity.class, payment.getClass());
        // The order is recorded before the payment page opens, with payment_by 1 for online
        // payment.
        assertEquals(1, lastOrder().get("payment_by").getAsInt());

        String page = shadowOf((WebView) payment.findViewById(R.id.paypalwebview)).getLastLoadedUrl();
        // The page's address is the API URL with its "v3/api/" part replaced by the payment path
        // for order 50002.
        assertTrue(page, page.startsWith(AppHost.server().apiUrl().replace("v3/api/", "restaurantOrders/payment/order_number/50002/")));
        String answer;
        try (InputStream in = new URL(page).openStream()) {  // what the web view shows
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(answer, answer.contains("Order #50002 (SGD 25.58) is unpaid"));
        // Nothing has paid the order, so the stored status stays pending and the payment screen
        // stays open.
        assertEquals("pending", lastOrder().get("payment_status").getAsString());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void orderHistoryAndDetail() throws Exception {
        Activity food = openFood();
        // a returning customer signs in through My Account
        menuItem(food, R.id.my_account);
        Activity settings = AppHost.follow(food);
        assertEquals(SettingsActivity.class, settings.getClass());
        settings.findViewById(R.id.login_text_view).performClick();
        AppHost.logIn(AppHost.follow(settings), "weiming.tan@example.com", "teakwood2024");

        menuItem(food, R.id.order_history);
        // Order history is shown inside the same activity, so the list is looked up in food rather
        // than in a followed activity.
        AdapterView<?> orders = food.findViewById(R.id.order_history_list);
        AppHost.waitFor(() -> orders.getAdapter() != null && orders.getChildCount() > 0);
        // The signed-in customer has one past order in the data.
        assertEquals(1, orders.getAdapter().getCount());
        View first = orders.getChildAt(0);
        assertEquals("50001", text(first, R.id.order_id));
        assertEquals("Completed", text(first, R.id.order_status));
        assertEquals("28.96", text(first, R.id.total));

        orders.performItemClick(first, 0, 0);
        AppHost.idle();
        View detail = food.findViewById(R.id.history_item_container);
        assertNotNull(detail);
        List<String> texts = AppHost.visibleTexts(food);
        // The detail shows the rate as "GST @ 9%", unlike the cart's "GST @ 9.00%", and includes a
        // 4.00 delivery charge.
        assertTrue(texts.toString(), texts.containsAll(List.of("Flat White (Large)", "13.00", "Chicken Pesto Sandwich (Regular)", "9.90",
                "GST @ 9%", "2.06", "4.00", "Completed")));
        // 13.00 (two Large at 6.50) + 9.90 = 22.90. Nine percent of that is 2.061, shown as 2.06,
        // and 22.90 + 2.06 + 4.00 = 28.96.
        assertEquals("22.90", text(food.getWindow().getDecorView(), R.id.sub_total));
        assertEquals("28.96", text(food.getWindow().getDecorView(), R.id.grand_total));
    }

    /** A size's quantity shown again when its dialog reopens, and + counting on from it. */
    @Test
    public void reopenedSizesShowTheQuantityInTheCart() throws Exception {
        Activity food = openFood();
        openCategory(food, "Coffee & Tea");
        select(row(food, "Flat White"));
        row(sizesDialog(), "Large").findViewById(R.id.btn_plus).performClick();
        row(sizesDialog(), "Large").findViewById(R.id.btn_plus).performClick();
        sizesDialog().findViewById(R.id.btn_done).performClick();
        AppHost.idle();
        // Two Large at 6.50 make 13.00.
        assertEquals(": SGD 13.00", text(food.getWindow().getDecorView(), R.id.total_cart_amount));

        select(row(food, "Flat White"));
        View large = row(sizesDialog(), "Large");
        assertEquals("2", text(large, R.id.et_qty));
        View regular = row(sizesDialog(), "Regular");
        assertEquals("0", text(regular, R.id.et_qty));  // not in the cart
        large.findViewById(R.id.btn_plus).performClick();
        regular.findViewById(R.id.btn_plus).performClick();
        AppHost.idle();
        assertEquals("3", text(large, R.id.et_qty));
        assertEquals("1", text(regular, R.id.et_qty));
        // 3 Large × 6.50 = 19.50, plus 1 Regular at 5.50, gives 25.00.
        assertEquals(": SGD 25.00", text(food.getWindow().getDecorView(), R.id.total_cart_amount));
    }

    // ---- the user's steps ----

    /** The food module opened from its tab on the home screen, its categories loaded. */
    private static Activity openFood() throws Exception {
        Activity food = AppHost.openModule(AppHost.start(), "foodOrder");
        // The categories load after the activity opens, so the wait needs both an adapter and at
        // least one row on screen.
        assertEquals(FoodCategoryActivity.class, food.getClass());
        AdapterView<?> categories = food.findViewById(R.id.hotelBookingListView);
        AppHost.waitFor(() -> categories.getAdapter() != null && categories.getChildCount() > 0);
        return food;
    }

    /** Taps the category and waits for the products of its tab. */
    private static void openCategory(Activity food, String name) {
        AdapterView<?> categories = food.findViewById(R.id.hotelBookingListView);
        // row climbs from the name to its list item, and getPositionForView turns that item back
        // into the adapter position that performItemClick needs.
        View category = row(categories, name);
        int position = categories.getPositionForView(category);
        categories.performItemClick(category, position, position);
        // The pager only appears after the click, so its presence is part of the wait.
        AppHost.waitFor(() -> food.findViewById(R.id.viewpager) != null && productsShown(food));
    }

    /** Each tab page the pager holds has its answer (the pages load at once, in any order). */
    private static boolean productsShown(Activity food) {
        ViewPager pager = food.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page whose progress_bar_circular is not GONE has not had its answer yet. This
            // assumes every page holds that view, since findViewById would otherwise return null
            // here.
            if (pager.getChildAt(i).findViewById(R.id.progress_bar_circular).getVisibility() != View.GONE) {
                return false;
            }
        }
        // An empty pager, or one with no item_name view yet, also counts as not shown.
        return pager.getChildCount() > 0 && food.findViewById(R.id.item_name) != null;
    }

    /** Swipes the product pager to the tab. */
    private static void showTab(Activity food, int tab) {
        ((ViewPager) food.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        AppHost.idle();
    }

    /** Taps the product's Select button (a second after the last tap: the list takes no double taps) for its sizes. */
    private static void select(View product) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        product.findViewById(R.id.select_btn).performClick();
    }

    /** The sizes dialog on screen. */
    private static View sizesDialog() {
        // The test idles first so that a dialog opened by the last click is the latest one.
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the sizes dialog is expected to hold qty_list, so a different latest dialog fails
        // here rather than at a later lookup.
        assertNotNull(dialog.findViewById(R.id.qty_list));
        return dialog.getWindow().getDecorView();
    }

    /** Taps Checkout under the products and waits for the cart screen with its totals. */
    private static View openCart(Activity food) {
        food.findViewById(R.id.checkout_btn).performClick();
        // The cart counts as ready only once both its item rows and its tax rows exist.
        AppHost.waitFor(() -> food.findViewById(R.id.order_list) != null
                && ((ViewGroup) food.findViewById(R.id.order_list)).getChildCount() > 0
                && ((ViewGroup) food.findViewById(R.id.tax_list)).getChildCount() > 0);
        return food.findViewById(R.id.content);
    }

    private static void assertTotals(View cart, String subTotal, String gst, String grandTotal) {
        // the charges come with the restaurant's settings from the server
        AppHost.waitFor(() -> grandTotal.equals(text(cart, R.id.grand_total)) && ((ViewGroup) cart.findViewById(R.id.tax_list)).getChildCount() > 0);
        assertEquals(subTotal, text(cart, R.id.sub_total));
        ViewGroup charges = cart.findViewById(R.id.tax_list);
        boolean found = false;
        for (int i = 0; i < charges.getChildCount(); i++) {
            // Only the row titled "GST @ 9.00%" is checked, and its amount sits in that row's own
            // sub_total view, not the cart's.
            if (text(charges.getChildAt(i), R.id.tax_title).equals("GST @ 9.00%")) {
                assertEquals(gst, text(charges.getChildAt(i), R.id.sub_total));
                found = true;
            }
        }
        assertTrue("GST line", found);
        assertEquals(grandTotal, text(cart, R.id.grand_total));
    }

    /** Two Chicken Pesto Sandwiches for home delivery, checked out with the delivery details filled in. */
    private static Activity deliveryCheckout() throws Exception {
        // The store is set open all day so that checkout is not stopped by the store-closed alert.
        storeHours("00:00:00", "23:59:59");
        Activity food = openFood();
        openCategory(food, "Sandwiches & Wraps");
        row(food, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        row(food, "Chicken Pesto Sandwich").findViewById(R.id.btn_plus).performClick();
        View cart = openCart(food);
        AppHost.waitFor(() -> "Store Open".equals(text(cart, R.id.delivery_time)));
        // Home delivery is chosen before Proceed, so the form shows the address fields and the
        // city spinner.
        cart.findViewById(R.id.radioHomeDelivery).performClick();
        cart.findViewById(R.id.proceed_checkout).performClick();
        View checkout = checkoutForm(food);
        ((EditText) checkout.findViewById(R.id.name)).setText("Lim Mei Ling");
        ((EditText) checkout.findViewById(R.id.mobile_no)).setText("98765432");
        ((EditText) checkout.findViewById(com.google.android.gms.R.id.email)).setText("meiling.lim@example.com");
        ((EditText) checkout.findViewById(R.id.address)).setText("Blk 18 Bedok South Road, #04-12");
        ((EditText) checkout.findViewById(R.id.pincode)).setText("460018");
        pick(checkout.findViewById(R.id.city_spinner), "Singapore East");
        // The location is picked after the city, and the server later records it as the user's
        // location_name.
        pick(checkout.findViewById(R.id.location_spinner), "Bedok");
        return food;
    }

    /** Waits for the checkout form and its cities. */
    private static View checkoutForm(Activity food) {
        // Delivery fills city_spinner and pickup fills pickup_city_spinner, so either adapter
        // being set means the form has its cities.
        AppHost.waitFor(() -> food.findViewById(R.id.cod) != null
                && (((Spinner) food.findViewById(R.id.city_spinner)).getAdapter() != null
                || ((Spinner) food.findViewById(R.id.pickup_city_spinner)).getAdapter() != null));
        // The root view of the cash button is returned, and the tests search the form's fields
        // under it.
        return food.findViewById(R.id.cod).getRootView();
    }

    /** Picks the row of the spinner that shows the text. */
    private static void pick(Spinner spinner, String shown) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View view = spinner.getAdapter().getView(i, null, spinner);
            // A spinner row is either a TextView, compared directly, or a layout that row()
            // searches for the text.
            if (view instanceof TextView ? ((TextView) view).getText().toString().equals(shown) : row(view, shown) != null) {
                spinner.setSelection(i);
                // Android delivers a spinner's selection callback through the main looper, so the
                // helper idles before returning.
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no " + shown + " in the spinner");
    }

    /** Taps the item of the action bar's menu (the button at its right). */
    private static void menuItem(Activity food, int item) {
        // Btn3 opens the popup menu, and the item's click listener, taken from the Robolectric
        // shadow of the latest popup, is then called directly with the menu item.
        food.findViewById(R.id.Btn3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AppHost.idle();
    }

    /** The restaurant's opening hours, every day (as the merchant sets them on the server). */
    private static void storeHours(String open, String close) throws Exception {
        // Every day in the schedule of the food_order entry "104" gets the same open and close
        // times, so the outcome does not depend on the weekday.
        for (JsonElement day : AppHost.server().data().getAsJsonObject("food_order").getAsJsonObject("104").getAsJsonArray("schedule")) {
            day.getAsJsonObject().addProperty("open_time", open);
            day.getAsJsonObject().addProperty("close_time", close);
        }
    }

    private static JsonObject lastOrder() throws Exception {
        JsonArray orders = AppHost.server().data().getAsJsonArray("food_orders");
        // The order the app sent last is the array's final element. If there are no orders yet,
        // get(-1) throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static String latestAlert() {
        // Waits until the latest dialog is a showing AlertDialog, then reads its message through
        // the Robolectric shadow.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    // ---- finding what the screen shows ----

    /** The row (of a list, or of the cart's items) that shows the text, or null. */
    private static View row(Activity activity, String shown) {
        return row(activity.getWindow().getDecorView(), shown);
    }

    private static View row(View root, String shown) {
        TextView label = AppHost.textView(root, shown);
        if (label == null) {
            return null;
        }
        View view = label;
        // Climbs one parent at a time from the label and stops at the child sitting directly
        // inside an AdapterView or inside the cart's order_list, which is the row. For example, a
        // label inside a LinearLayout item of a ListView returns that LinearLayout. Text outside
        // any list climbs to the top of the tree.
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)
                && ((View) view.getParent()).getId() != R.id.order_list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View root, int id) {
        // Returns null instead of throwing when root or the view is missing, so waits can poll
        // before a screen is built. Any view found must be a TextView.
        return root == null || root.findViewById(id) == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }
}
