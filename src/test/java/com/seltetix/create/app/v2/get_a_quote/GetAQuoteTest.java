/*
 * Checks the quote calculator: it waits for the service, origin and destination spinners to load,
 * checks their hints, then picks one entry in each and enters the parcel's size. A first quote
 * with no weight must return a validation message, and a second with a weight must return the
 * amount charged on the volume weight. Both answers are read from the same dialog through one
 * helper, which closes the dialog each time.
 */
package com.seltetix.create.app.v2.get_a_quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;

/**
 * There is no setup or teardown; each quote is requested and read inside the single test.
 */
@RunWith(stubserver.NewProcess.class)
public class GetAQuoteTest {

    /** Taps Get a quote and reads the answer dialog, closing it with OK. */
    private static String quote(Activity quote) {
        quote.findViewById(R.id.get_a_quote_button).performClick();
        // Both conditions are needed: the amount view marks the answer dialog, and it must be
        // showing, not just created.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        String text = ((TextView) answer.findViewById(R.id.tv_amount)).getText().toString();
        // Closing with OK before returning means the next call finds its own new dialog rather
        // than this one.
        answer.findViewById(R.id.btn_ok).performClick();
        AppHost.idle();
        return text;
    }

    @Test
    public void getAQuote() throws Exception {
        Activity quote = AppHost.openModule(AppHost.start(), "getaquote");
        Spinner services = quote.findViewById(R.id.service_spinner);
        // A count above one means real entries have loaded beside the hint at position zero.
        AppHost.waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 1);
        // the screen opens on its three hints, with no dialog
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // Position zero of each spinner holds its hint text, which the checks expect to be
        // selected at start.
        assertEquals("Select Service", ((TextView) services.getSelectedView()).getText().toString());
        assertEquals("Select Origin", ((TextView) ((Spinner) quote.findViewById(R.id.origin_spinner)).getSelectedView()).getText().toString());
        assertEquals("Select Destination", ((TextView) ((Spinner) quote.findViewById(R.id.destination_spinner)).getSelectedView()).getText().toString());
        services.setSelection(1);                                                  // Standard delivery (3-5 days)
        ((Spinner) quote.findViewById(R.id.origin_spinner)).setSelection(1);      // Singapore
        ((Spinner) quote.findViewById(R.id.destination_spinner)).setSelection(2); // Malaysia
        // Idling lets the spinners' selection handlers run before the sizes are typed.
        AppHost.idle();
        ((EditText) quote.findViewById(R.id.et_lenght)).setText("100");
        ((EditText) quote.findViewById(R.id.et_width)).setText("60");
        ((EditText) quote.findViewById(R.id.et_height)).setText("50");

        // With no weight entered, the dialog shows the enter-valid-weight message in place of an
        // amount.
        assertEquals(quote.getString(R.string.enter_valid_weight), quote(quote));

        // 10 kg, but 100 x 60 x 50 cm weighs 60 kg by volume: 60 kg x SGD 1.60
        ((EditText) quote.findViewById(R.id.et_weight)).setText("10");
        // The volume is 100 × 60 × 50 = 300000 cm³, which the stated 60 kg matches at 5000 cm³ per
        // kg; that beats the 10 kg actual weight, so 60 × 1.60 gives 96.00.
        assertEquals("Amount 96.00", quote(quote));
    }
}
