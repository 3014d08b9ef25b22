/*
 * Drives the e-store module end to end through the app's screens under Robolectric. AppHost starts
 * the app, follows each newly started activity and exposes the test server's stored data. Each
 * test walks one user job: browsing, choosing variants, editing the cart, coupons, shipping by
 * country, cash, web-page and bank-transfer orders, order history with a cancel, and carts kept on
 * the server. The helpers below turn each step into taps on views found by their visible text, and
 * settle waits a second so server answers reach the screens before the next step.
 */
package com.seltetix.create.app.v2.estore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.settings.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.AppHost;

/** The e-store jobs (module estore, store 103) as a user runs them, from the start of the app. */
@RunWith(stubserver.NewProcess.class)
public class EstoreJobsTest {

    /**
     * Positions in the country spinner, not ids; checkout selects SINGAPORE before moving on, so
     * every order test ships to the same country.
     */
    private static final int SINGAPORE = 1, MALAYSIA = 2, INDONESIA = 3;

    @Test
    public void browseToAProduct() throws Exception {
        Activity store = openStore();
        tap(store, "Living Room");
        tap(store, "Sofas");
        Activity detail = openProduct(store, "Milan Leather Recliner Sofa");

        // visibleTexts collects the texts on screen, so each check passes only if the string shows
        // exactly, currency prefix and two decimals included.
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.contains("Milan Leather Recliner Sofa"));
        assertTrue(texts.contains("SGD 2499.00"));
        // The second price is 0.8 of the first: 2499.00 × 0.8 = 1999.20, and both must appear.
        assertTrue(texts.contains("SGD 1999.20"));
    }

    @Test
    public void variant() throws Exception {
        Activity detail = openVariantSheet();
        // The variant sheet is a dialog with its own window, so its views are searched from that
        // window's decor view rather than the activity's.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet, "Navy Blue");
        // One tap on + brings the quantity to the 2 that the cart row is expected to show below.
        tap(sheet, "+");
        tap(sheet, "Add to Cart");

        // The cart is opened from the product page itself, through its action bar cart icon,
        // without going back to the store list.
        Activity cart = openCart(detail);
        List<String> texts = AppHost.visibleTexts(cart);
        assertTrue(texts.contains("Oslo 3-Seater Fabric Sofa"));
        assertTrue(texts.contains("Navy Blue"));
        assertEquals("2", text(row(cart, "Oslo 3-Seater Fabric Sofa"), R.id.total_product_quantity_textview));
    }

    @Test
    public void variantSheetKeptWhenTheScreenIsRecreated() throws Exception {
        Activity detail = openVariantSheet();
        // recreate rebuilds the product screen while the sheet is open; the latest dialog
        // afterwards must be the restored sheet, still able to add the variant.
        detail.recreate();
        AppHost.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet, "Navy Blue");
        tap(sheet, "Add to Cart");

        // After recreate, detail is the destroyed instance, so the cart is opened from the current
        // top activity.
        Activity cart = openCart(AppHost.top());
        assertTrue(AppHost.visibleTexts(cart).contains("Navy Blue"));
    }

    @Test
    public void variantFromTheListAsALoggedInUser() throws Exception {
        Activity store = openStore();
        logIn(store, "weiming.tan@example.com", "teakwood2024");
        tap(store, "Living Room");
        tap(store, "Sofas");
        // The cart button exists only once the RecyclerView has bound the row, so this polls until
        // the row's add_to_cart_button text is non-null.
        assertTrue(AppHost.waitFor(() -> cartButton(store, "Oslo 3-Seater Fabric Sofa") != null));
        // The row's cart button layout, not the product name, opens the variant sheet straight
        // from the list.
        listRow(store, "Oslo 3-Seater Fabric Sofa").findViewById(R.id.cart_button_layout).performClick();
        AppHost.idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet, "Navy Blue");
        tap(sheet, "Add to Cart");
        // settle lets the add-to-cart call answer before the count is read; with no tap on +, one
        // item is added and the row's button shows 1.
        settle();
        assertEquals("1", cartButton(store, "Oslo 3-Seater Fabric Sofa"));
    }

    @Test
    public void cartWithTwoProductsAndAQuantityChange() throws Exception {
        Activity store = openStore();
        tap(store, "Dining");
        // onBackPressed leaves the chair's page, so the store list is on top again for the next
        // openProduct.
        addToCart(openProduct(store, "Rattan Dining Chair"), 2).onBackPressed();
        Activity cart = openCart(addToCart(openProduct(store, "Solid Teak Dining Set (6 Seats)"), 1));
        // Two chairs at 129.00 each give the row total 258.00.
        assertEquals("SGD 258.00", text(row(cart, "Rattan Dining Chair"), R.id.total_price_textview));

        row(cart, "Rattan Dining Chair").findViewById(R.id.total_product_quantity_textview).performClick();
        // Tapping the quantity text opens a dialog listing quantities, and tapping 4 there updates
        // that row in place.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4");

        assertEquals("4", text(row(cart, "Rattan Dining Chair"), R.id.total_product_quantity_textview));
        // 4 × 129.00 = 516.00, and the set's row stays at 1, so changing one line leaves the other
        // lines alone.
        assertEquals("SGD 516.00", text(row(cart, "Rattan Dining Chair"), R.id.total_price_textview));
        assertEquals("1", text(row(cart, "Solid Teak Dining Set (6 Seats)"), R.id.total_product_quantity_textview));
    }

    @Test
    public void remove() throws Exception {
        Activity store = openStore();
        // This account's cart on the test server already holds a teak coffee table, so the cart
        // opens with it without anything being added.
        logIn(store, "rajesh.kumar@example.com", "oakdresser123");
        Activity cart = openCart(store);
        assertTrue(AppHost.visibleTexts(cart).contains("Teak Coffee Table"));

        row(cart, "Teak Coffee Table").findViewById(R.id.deleteLayout).performClick();

        // Removal is checked on both sides: the row leaves the list, and the server's estore_carts
        // array is empty afterwards, so the delete reached the server.
        assertTrue(AppHost.waitFor(() -> find(cart, "Teak Coffee Table") == null));
        assertEquals(0, AppHost.server().data().getAsJsonArray("estore_carts").size());
    }

    /** Also: the coupon typed as a guest is applied once the login screen has logged in. */
    @Test
    public void couponValidAndOnceInvalid() throws Exception {
        Activity store = openStore();
        tap(store, "Dining");
        Activity cart = openCart(addToCart(openProduct(store, "Rattan Dining Chair"), 2));

        applyCoupon(cart, "NOPE");
        // An unknown code shows the error text and keeps the guest in the cart.
        assertTrue(AppHost.waitFor(() -> find(cart, "Invalid coupon code.") != null));

        applyCoupon(cart, "UBK10");
        // As a guest, a valid code sends the user to the login screen instead of being applied
        // there.
        Activity login = AppHost.follow(cart);
        assertTrue(login instanceof LoginActivity);
        // the server cart holds a teak table: the guest's line joins it
        AppHost.logIn(login, "rajesh.kumar@example.com", "oakdresser123");
        // After login, the same cart instance is on top again, not a new one.
        assertSame(cart, AppHost.top());
        assertTrue(AppHost.waitFor(() -> find(cart, "Teak Coffee Table") != null));
        assertEquals("2", text(row(cart, "Rattan Dining Chair"), R.id.total_product_quantity_textview));
        ListView list = cart.findViewById(R.id.cart_list_view);
        // A ListView only has views for rows it has laid out, so jumping to the last row lets find
        // reach the totals.
        list.setSelection(list.getCount() - 1); // scrolled down to the totals
        // The expected figures take a tenth for UBK10: 258.00 for two chairs plus 459.00 for the
        // table is 717.00, and 10% of that is 71.70.
        assertTrue(AppHost.waitFor(() -> find(cart, "(SGD) -71.70") != null));
        assertTrue(AppHost.visibleTexts(cart).containsAll(List.of("Coupon applied successfully. Remove coupon",
                "(SGD) 717.00", "(SGD) 714.83")));
    }

    @Test
    public void shippingByWeight() throws Exception {
        Activity store = openStore();
        tap(store, "Living Room");
        tap(store, "Coffee Tables");
        Activity cart = openCart(addToCart(openProduct(store, "Teak Coffee Table"), 2));

        // 2 x 25 kg: the band over 50 kg of the country, or the default bands for a country without its own
        chooseCountry(cart, SINGAPORE);
        // Each country change produces a new shipping figure; waiting for each amount in turn
        // shows the screen followed every selection, not just the last one.
        assertTrue(AppHost.waitFor(() -> find(cart, "(SGD) 60.00") != null));
        chooseCountry(cart, MALAYSIA);
        assertTrue(AppHost.waitFor(() -> find(cart, "(SGD) 150.00") != null));
        chooseCountry(cart, INDONESIA);
        assertTrue(AppHost.waitFor(() -> find(cart, "(SGD) 280.00") != null));
    }

    /** Also: a guest's first checkout opens with empty fields. */
    @Test
    public void codOrderAsAGuest() throws Exception {
        Activity store = openStore();
        tap(store, "Living Room");
        tap(store, "Coffee Tables");
        Activity cart = openCart(addToCart(openProduct(store, "Teak Coffee Table"), 1));
        // checkout selects Singapore and opens the address screen, where a guest's name and email
        // fields start empty.
        Activity address = checkout(cart);
        assertEquals("", text(address, R.id.s_edt_name));
        assertEquals("", text(address, R.id.s_edt_email));

        fillAddress(address);
        Activity thanks = order(address, R.id.cash_checkbox);

        assertTrue(AppHost.visibleTexts(thanks).contains("Your order has been submitted."));
        JsonObject order = lastOrder();
        // A guest order has an empty app_user_id and is tied to the device through device_id.
        assertEquals("", order.get("app_user_id").getAsString());
        assertEquals(AppHost.DEVICE_ID, order.get("device_id").getAsString());
        assertEquals("COD", order.get("payment_method").getAsString());
        assertEquals("Lim Mei Ling", order.getAsJsonObject("shipping_detail").get("username").getAsString());
        // paid_amount for one table shipped to Singapore; the same 535.31 is expected on both
        // payment pages in the tests below.
        assertEquals("535.31", order.get("paid_amount").getAsString());
    }

    /** Also: the coupon of the first order isn't sent again with the second. */
    @Test
    public void codOrderAsALoggedInUserThenASecondOrder() throws Exception {
        Activity store = openStore();
        logIn(store, "weiming.tan@example.com", "teakwood2024");
        tap(store, "Living Room");
        tap(store, "Coffee Tables");
        Activity cart = openCart(addToCart(openProduct(store, "Teak Coffee Table"), 2));
        applyCoupon(cart, "UBK10");
        // Two tables at 459.00 make 918.00, so the tenth taken by UBK10 is 91.80.
        assertTrue(AppHost.waitFor(() -> find(cart, "(SGD) -91.80") != null));
        Activity address = checkout(cart);
        // A logged-in user's name is filled in from the account once that answer arrives, hence
        // the wait rather than a direct read.
        assertTrue(AppHost.waitFor(() -> text(address, R.id.s_edt_name).equals("Tan Wei Ming")));
        Activity thanks = order(address, R.id.cash_checkbox);
        assertTrue(AppHost.visibleTexts(thanks).contains("Your order has been submitted."));
        // coupon_id 1 and discount 91.80 show that the coupon went out with this order.
        assertEquals("1", lastOrder().get("coupon_id").getAsString());
        assertEquals("91.80", lastOrder().get("discount").getAsString());

        // bt_next on the thanks screen leads to the screen from which the store module is opened
        // again.
        thanks.findViewById(R.id.bt_next).performClick();
        Activity again = AppHost.openModule(AppHost.follow(thanks), "estore");
        assertTrue(AppHost.waitFor(() -> find(again, "Dining") != null));
        tap(again, "Dining");
        Activity secondCart = openCart(addToCart(openProduct(again, "Rattan Dining Chair"), 1));
        Activity secondAddress = checkout(secondCart);
        assertTrue(AppHost.waitFor(() -> text(secondAddress, R.id.s_edt_name).equals("Tan Wei Ming")));
        Activity secondThanks = order(secondAddress, R.id.cash_checkbox);

        // order returns null when no screen follows Submit, which here means the second order was
        // not accepted.
        assertNotNull("the second order is refused", secondThanks);
        assertTrue(AppHost.visibleTexts(secondThanks).contains("Your order has been submitted."));
        JsonObject second = lastOrder();
        assertEquals("1", second.get("app_user_id").getAsString());
        assertEquals("Rattan Dining Chair", second.getAsJsonArray("products").get(0).getAsJsonObject().get("product_name").getAsString());
        // An empty coupon_id shows that the first order's coupon was cleared and not sent again.
        assertEquals("", second.get("coupon_id").getAsString());
    }

    /** Also: the payment page is the stand-in's, through the address setting. */
    @Test
    public void paypalReachesTheUnpaidAnswer() throws Exception {
        Activity paypal = guestOrder(R.id.paypal_checkbox);

        String url = shadowOf((WebView) paypal.findViewById(R.id.paypalwebview)).getLastLoadedUrl();
        String orderId = lastOrder().get("order_id").getAsString();
        // The expected URL is the API URL with its v3/api/ part replaced by the payment path, so
        // the page comes from the same host as the API; the assertion message shows the actual URL
        // if it doesn't match.
        assertTrue(url, url.startsWith(AppHost.server().apiUrl().replace("v3/api/", "payment/create/order_id/" + orderId + "/payment_method/paypal/")));
        // page fetches the URL over HTTP as the web view would, and the order stays pending
        // because nothing was paid.
        assertTrue(page(url).contains("Order #" + orderId + " (SGD 535.31) is unpaid"));
        assertEquals("pending", lastOrder().get("payment_status").getAsString());
    }

    /** Also: the bank transfer page is the stand-in's. */
    @Test
    public void bankTransferReachesTheUnpaidAnswer() throws Exception {
        Activity bank = guestOrder(R.id.bt_checkbox);

        WebView web = bank.findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        String orderId = lastOrder().get("order_id").getAsString();
        // The bank page URL must match exactly, including the app_id segment.
        assertEquals(AppHost.server().apiUrl().replace("v3/api/", "estoreBankInvoice/create/order_id/" + orderId + "/app_id/1"), url);
        String html = page(url);
        assertTrue(html.contains("Please transfer SGD 535.31 for order #" + orderId));
        assertTrue(html.contains("Account number: 012-345678-9"));

        // what the page's script hands to the app when the page has loaded (onPageFinished)
        ((OpenWebForBankTransfer.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT"))
                .processHTML("<head>" + html.substring(6, html.length() - 7) + "</head>");
        // The HTML handed to processHTML above drops six leading and seven trailing characters,
        // the lengths of an <html> and </html> pair, and wraps the rest in head tags; idle then
        // lets the app's handling run before the toast is checked.
        AppHost.idle();

        assertEquals("Order #" + orderId + " (SGD 535.31) is unpaid: no transfer has been received for it.", ShadowToast.getTextOfLatestToast());
        // No activity is started: an unpaid order leaves the user on the bank page with only the
        // toast.
        assertNull(shadowOf(bank).getNextStartedActivity());
        assertEquals("bank_transfer", lastOrder().get("payment_method").getAsString());
        // The order is recorded as a bank transfer and stays pending.
        assertEquals("pending", lastOrder().get("payment_status").getAsString());
    }

    @Test
    public void historyAndCancel() throws Exception {
        Activity thanks = guestOrder(R.id.cash_checkbox);
        String orderId = lastOrder().get("order_id").getAsString();
        thanks.findViewById(R.id.bt_next).performClick();
        Activity store = AppHost.openModule(AppHost.follow(thanks), "estore");
        assertTrue(AppHost.waitFor(() -> find(store, "Dining") != null));
        // Btn3 opens the store's popup menu, and the test invokes the menu's item listener
        // directly with the order_history item rather than tapping a menu view.
        store.findViewById(R.id.Btn3).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.order_history));
        Activity history = AppHost.follow(store);
        assertTrue(AppHost.waitFor(() -> find(history, "#" + orderId) != null));
        // The history shows the product as Teak coffee table, and visibleTexts matching is exact,
        // so the lower-case spelling is what is expected.
        assertTrue(AppHost.visibleTexts(history).contains("Teak coffee table"));

        tap(history, "Manage");
        tap(history, "Cancel Order");
        // The cancel step asks for remarks in an AlertDialog whose custom view is the EditText
        // filled in next.
        AlertDialog remarks = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(remarks).getView()).setText("Ordered the wrong table");
        remarks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until a new alert dialog replaces the remarks dialog; that new dialog carries the
        // cancel confirmation.
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != remarks));
        assertEquals("Your order has been cancelled.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JsonObject order = lastOrder();
        assertEquals("cancelled", order.get("status").getAsString());
        // The server's copy records both the cancelled status and the typed remarks.
        assertEquals("Ordered the wrong table", order.get("cancel_remarks").getAsString());
    }

    /** The quantities of a user's cart on the server are kept. */
    @Test
    public void cartQuantitiesFromTheServerAreKept() throws Exception {
        // the cart Rajesh left on the server from another device: three teak coffee tables
        AppHost.server().data().getAsJsonArray("estore_carts").get(0).getAsJsonObject().addProperty("quantity", "3");
        // The server data is changed before openStore starts the app, so everything the app reads
        // from that cart afterwards holds quantity 3.
        Activity store = openStore();
        tap(store, "Living Room");
        // settle gives the subcategory list time to load after the first category tap, before
        // Coffee Tables is looked up.
        settle();
        tap(store, "Coffee Tables");
        assertTrue(AppHost.waitFor(() -> find(store, "Teak Coffee Table") != null));
        // logged in, back on the product list
        logIn(store, "rajesh.kumar@example.com", "oakdresser123");
        // After login, the row's cart button must show the server's 3, not a count from the guest
        // session.
        assertTrue(AppHost.waitFor(() -> "3".equals(cartButton(store, "Teak Coffee Table"))));
    }

    // ------------------------------------------------------------------------------------------------ the user's steps

    /** Starts the app and opens the e-store's tab until its categories show. */
    private static Activity openStore() throws Exception {
        Activity store = AppHost.openModule(AppHost.start(), "estore");
        // Living Room showing means the category list has loaded; every test starts browsing from
        // there.
        assertTrue(AppHost.waitFor(() -> find(store, "Living Room") != null));
        return store;
    }

    /** Taps the product in the list the store shows and waits for its page. */
    /** Opens the sofa with colours and taps its Add to Cart, for the sheet of its variants. */
    private static Activity openVariantSheet() throws Exception {
        Activity store = openStore();
        tap(store, "Living Room");
        tap(store, "Sofas");
        Activity detail = openProduct(store, "Oslo 3-Seater Fabric Sofa");
        tap(detail, "Add to Cart");
        return detail;
    }

    /**
     * Taps the product's name, follows to its page and waits for the cart button, where either Add
     * to Cart or Update Cart counts as loaded.
     */
    private static Activity openProduct(Activity store, String name) {
        tap(store, name);
        Activity detail = AppHost.follow(store);
        assertTrue(AppHost.waitFor(() -> find(detail, "Add to Cart") != null || find(detail, "Update Cart") != null));
        return detail;
    }

    /** Add to Cart on the product's page, then the quantity in the list it opens. */
    private static Activity addToCart(Activity detail, int quantity) {
        tap(detail, "Add to Cart");
        // The quantity list is a dialog, so the entry is searched in the dialog's window; quantity
        // must be one of the numbers the dialog lists.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.valueOf(quantity));
        // settle lets the add-to-cart call answer before the caller opens the cart.
        settle();
        return detail;
    }

    /** The cart icon of the action bar. */
    private static Activity openCart(Activity screen) {
        screen.findViewById(R.id.add_to_cart_layout).performClick();
        Activity cart = AppHost.follow(screen);
        // The Checkout text marks the cart screen as built, and settle then gives pending answers
        // a second.
        assertTrue(AppHost.waitFor(() -> find(cart, "Checkout") != null));
        settle();
        return cart;
    }

    /**
     * Selecting a spinner position fires its item-selected listener as a user's pick would, and
     * settle gives the resulting recalculation a second.
     */
    private static void chooseCountry(Activity cart, int position) {
        ((Spinner) cart.findViewById(R.id.country_spinner)).setSelection(position);
        settle();
    }

    /**
     * Types the code and taps Apply; callers wait for the outcome themselves, since it may be an
     * error text, a discount line or a login screen.
     */
    private static void applyCoupon(Activity cart, String code) {
        ((EditText) cart.findViewById(R.id.ev_coupon)).setText(code);
        tap(cart, "Apply");
    }

    /** Singapore, then Checkout: the address screen. */
    private static Activity checkout(Activity cart) {
        chooseCountry(cart, SINGAPORE);
        tap(cart, "Checkout");
        Activity address = AppHost.follow(cart);
        assertNotNull(address);
        // settle lets the address screen load any saved details before the fields are read or
        // filled.
        settle();
        return address;
    }

    /**
     * Fills the shipping fields with one fixed address and then clicks ship_bill_chk_box; every
     * guest order in these tests uses this address.
     */
    private static void fillAddress(Activity address) {
        ((EditText) address.findViewById(R.id.s_edt_name)).setText("Lim Mei Ling");
        ((EditText) address.findViewById(R.id.s_edt_email)).setText("meiling.lim@example.com");
        ((EditText) address.findViewById(R.id.s_edt_phone)).setText("98765432");
        ((EditText) address.findViewById(R.id.s_edt_address)).setText("10 Tampines Avenue 1, #05-12");
        ((EditText) address.findViewById(R.id.s_edt_city)).setText("Singapore");
        ((EditText) address.findViewById(R.id.s_edt_zip)).setText("529757");
        address.findViewById(R.id.ship_bill_chk_box).performClick();
    }

    /** Next on the address, the payment method, Next, then the order's Submit: the screen that follows, or null. */
    private static Activity order(Activity address, int paymentMethod) {
        address.findViewById(R.id.bt_next).performClick();
        Activity payment = AppHost.follow(address);
        payment.findViewById(paymentMethod).performClick();
        payment.findViewById(R.id.bt_next).performClick();
        Activity confirmation = AppHost.follow(payment);
        // The Grand Total text marks the confirmation screen as filled, and settle gives the
        // remaining answers time before Submit.
        assertTrue(AppHost.waitFor(() -> find(confirmation, "Grand Total") != null));
        settle();
        confirmation.findViewById(R.id.bt_next).performClick();
        // follow returns null if Submit starts no new screen, which the second-order test treats
        // as a refused order.
        return AppHost.follow(confirmation);
    }

    /** A guest's order of one teak coffee table to Singapore, paid by the method: the screen after the order. */
    private static Activity guestOrder(int paymentMethod) throws Exception {
        Activity store = openStore();
        tap(store, "Living Room");
        tap(store, "Coffee Tables");
        Activity address = checkout(openCart(addToCart(openProduct(store, "Teak Coffee Table"), 1)));
        fillAddress(address);
        Activity next = order(address, paymentMethod);
        // Every guest order must lead to a next screen: the thanks screen for cash, or a web page
        // for the other methods.
        assertNotNull(next);
        return next;
    }

    /** My Account in the e-store's menu, Log in, and the login screen. */
    private static void logIn(Activity store, String email, String password) {
        store.findViewById(R.id.Btn3).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item's listener is invoked directly with my_account to open the account screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.my_account));
        Activity account = AppHost.follow(store);
        account.findViewById(R.id.login_text_view).performClick();
        Activity login = AppHost.follow(account);
        assertTrue(login instanceof LoginActivity);
        AppHost.logIn(login, email, password);
        // login::isFinishing turns true once the login screen closes after logging in, and settle
        // then lets the store reload for the user.
        assertTrue(AppHost.waitFor(login::isFinishing));
        settle();
    }

    // ------------------------------------------------------------------------------------------------ looking and tapping

    /** Lets the answers of the calls under way arrive (a second of the main looper). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The result of waitFor is ignored, since the clock condition always turns true after a
        // second.
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static View find(Activity activity, String text) {
        // Searches the whole window from its decor view, so text in the action bar is found too.
        return AppHost.textView(activity.getWindow().getDecorView(), text);
    }

    /** The product's row in the store's list, or null. */
    private static View listRow(Activity store, String product) {
        View row = find(store, product);
        // Climbs from the text to the view whose parent is the RecyclerView, which is the row's
        // item view; text that isn't shown gives null.
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The text of the cart button of the product's row in the list. */
    private static String cartButton(Activity store, String product) {
        View row = listRow(store, product);
        // Returns null while the row isn't bound yet, which lets callers poll with waitFor.
        return row == null ? null : text(row, R.id.add_to_cart_button);
    }

    private static void tap(Activity activity, String text) {
        // The text is awaited first, with the text as the failure message, and then tapped in the
        // activity's window.
        assertTrue(text, AppHost.waitFor(() -> find(activity, text) != null));
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text as a finger does: the row of the list it is in, or the view that takes the tap. */
    private static void tap(View root, String text) {
        // idle runs before and after the tap, so the tap sees the current view tree and the next
        // step sees what the tap did.
        AppHost.idle();
        View view = AppHost.textView(root, text);
        assertNotNull(text, view);
        // Walks up from the text view: a direct child of an AdapterView with no click listener of
        // its own gets an item click at its position, and otherwise the first view with a click
        // listener is clicked. A product name inside a list row therefore fires the list's item
        // listener.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
        }
        AppHost.idle();
    }

    /** The row of the cart's list showing the product. */
    private static View row(Activity cart, String product) {
        View view = find(cart, product);
        // Climbs to the ListView's direct child; the product must be shown in the cart, or find
        // returns null and the climb fails.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity activity, int id) {
        // Not trimmed, so an empty EditText reads as "" for the guest-field checks; the View
        // version below trims surrounding spaces from list texts.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private static JsonObject lastOrder() throws Exception {
        JsonArray orders = AppHost.server().data().getAsJsonArray("estore_orders");
        // The last element is the order placed most recently; at least one order must exist, or
        // get throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The page the web view was given, as its browser fetches it. */
    private static String page(String url) throws Exception {
        // try-with-resources closes the stream, and the page is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
