/*
 * Covers the tracking module's three jobs: tracking with a subscription, paying an unpaid
 * shipment, and the volumetric weight converter. track and row drive the result list the way a
 * user does, by typing numbers and scrolling. The server's stored data is then read back to
 * confirm what the app sent. A row is fetched only once it is visible, because a ListView keeps
 * views for its visible rows alone.
 */
package com.seltetix.create.app.v2.dpex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class DpexJobsTest {

    /** Types the tracking numbers (one a line), taps Track and waits for the result list. */
    private static ListView track(Activity tracking, String numbers) {
        ((EditText) tracking.findViewById(R.id.tracking_ids)).setText(numbers);
        tracking.findViewById(R.id.track_btn).performClick();
        // The list is filled after the server answers, so a child count above zero marks the
        // results as shown.
        AppHost.waitFor(() -> tracking.findViewById(R.id.tracking_detail_list) != null
                && ((ListView) tracking.findViewById(R.id.tracking_detail_list)).getChildCount() > 0);
        return tracking.findViewById(R.id.tracking_detail_list);
    }

    /** The row of the result list at the position, scrolled to as the user does. */
    private static View row(ListView rows, int position) {
        rows.setSelection(position);
        AppHost.waitFor(() -> rows.getFirstVisiblePosition() <= position && position <= rows.getLastVisiblePosition());
        // getChildAt counts from the first visible row, so the position is shifted: with rows 1 to
        // 3 on screen, position 2 is child 1.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    @Test
    public void dpexTracking() throws Exception {
        Activity tracking = AppHost.openModule(AppHost.start(), "dpexTracking");
        ListView rows = track(tracking, "UBK1000231\nUBK0000000");

        List<String> delivered = AppHost.visibleTexts(tracking);
        // Index 1 of the visible texts is the first tracking number, and the delivery time is the
        // text right after the Delivered label.
        assertEquals("UBK1000231", delivered.get(1));
        assertEquals("03 Dec 2026 02:45 PM", delivered.get(delivered.indexOf("Delivered") + 1));
        View unknown = row(rows, 1);
        assertEquals("No shipment found with tracking number UBK0000000",
                ((TextView) unknown.findViewById(R.id.error_msg)).getText().toString());
        // A number with no shipment gets an error message and no subscribe button.
        assertEquals(View.GONE, unknown.findViewById(R.id.subscribe).getVisibility());

        View shipment = row(rows, 0);
        shipment.findViewById(R.id.subscribe).performClick();
        Dialog subscribe = ShadowDialog.getLatestDialog();
        subscribe.findViewById(R.id.subscribe_btn).performClick();
        // The dialog closes once the subscription request has been handled, so the server's data
        // is read only after that.
        AppHost.waitFor(() -> !subscribe.isShowing());
        JsonArray subscriptions = AppHost.server().data().getAsJsonArray("dpex_subscriptions");
        // Exactly one record proves that a single request was sent, for the first shipment, and
        // none for the unknown number.
        assertEquals(1, subscriptions.size());
        JsonObject subscription = subscriptions.get(0).getAsJsonObject();
        assertEquals("UBK1000231", subscription.get("tracking_id").getAsString());
        assertEquals("1", subscription.get("event_id").getAsString());
        assertEquals(AppHost.DEVICE_ID, subscription.get("device_id").getAsString());
        assertEquals(tracking.getString(R.string.dpex_subscribe_success), ShadowToast.getTextOfLatestToast());
        // After subscribing, the row hides its subscribe button.
        assertEquals(View.GONE, shipment.findViewById(R.id.subscribe).getVisibility());
    }

    @Test
    public void dpexPay() throws Exception {
        Activity tracking = AppHost.openModule(AppHost.start(), "dpexTracking");
        // Row 1 is the second number, the shipment that still has an amount to pay.
        View shipment = row(track(tracking, "UBK1000231\nUBK1000245"), 1);
        assertEquals(View.VISIBLE, shipment.findViewById(R.id.payment_layout).getVisibility());
        assertEquals("SGD 85.00", ((TextView) shipment.findViewById(R.id.amount_value)).getText().toString());

        shipment.findViewById(R.id.pay_now).performClick();
        // Pay Now with no payment method picked shows the selection error toast.
        assertEquals(tracking.getString(R.string.dpex_payment_select_error), ShadowToast.getTextOfLatestToast());

        shipment.findViewById(R.id.paypal).performClick();
        shipment.findViewById(R.id.pay_now).performClick();
        Activity payment = AppHost.follow(tracking);
        assertEquals(PaypalWebViewActivity.class, payment.getClass());
        // the payment page the web view loads (Robolectric's WebView loads nothing: read as it would)
        String url = shadowOf((WebView) payment.findViewById(R.id.paypalwebview)).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("The payment of SGD 85.00 for shipment UBK1000245 can't be taken here: the shipment stays unpaid."));
        // The tracking screen stays open under the payment page, and the server still marks the
        // shipment as unpaid.
        assertFalse(tracking.isFinishing());
        JsonObject shipmentData = AppHost.server().data().getAsJsonArray("dpex_shipments").get(1).getAsJsonObject();
        assertEquals("UBK1000245", shipmentData.get("reference_number").getAsString());
        assertFalse(shipmentData.get("payment_status").getAsBoolean());

        // back from the payment page: the tracking screen reloads the same shipments
        ListView rows = tracking.findViewById(R.id.tracking_detail_list);
        // The adapter shown before leaving is kept, so that a different adapter after Back proves
        // the list was reloaded and not reused.
        Object shown = rows.getAdapter();
        payment.onBackPressed();
        AppHost.idle();
        assertSame(tracking, AppHost.top());
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != shown));
        assertEquals(2, rows.getCount());
        assertEquals("SGD 85.00", ((TextView) row(rows, 1).findViewById(R.id.amount_value)).getText().toString());
    }

    @Test
    public void volumetricWeight() throws Exception {
        Activity converter = AppHost.openModule(AppHost.start(), "volumetricConverter");
        ((EditText) converter.findViewById(R.id.quantity)).setText("2");
        ((EditText) converter.findViewById(R.id.length)).setText("60");
        ((EditText) converter.findViewById(R.id.width)).setText("50");
        ((EditText) converter.findViewById(R.id.height)).setText("40");
        // The expected 48.00 equals 2 × 60 × 50 × 40 = 240000 divided by 5000; the value is shown
        // without pressing any button.
        assertEquals("48.00", ((TextView) converter.findViewById(R.id.kg_value)).getText().toString());
    }
}
