/*
 * Drives the check-in module from the start of the app and checks each step twice, on screen
 * through the offer's progress text and on the server through its stored counters. A single test
 * fills the first offer up to its reward and redeems it, which resets both counts to zero. It then
 * opens the second offer, where a second check-in on the same day is refused.
 */
package com.seltetix.create.app.v2.checkin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The check-in module: check-ins up to the reward, its redemption, and the offer that allows one check-in a day. */
@RunWith(NewProcess.class)
public class CheckInJobsTest {

    /** Opens the offer at position of the check-in list. */
    private static Activity offer(Activity list, int position) {
        // The list is filled only after the screen opens, so the click waits for the list to
        // exist; a null view makes performItemClick use the position as both position and id.
        AppHost.waitFor(() -> list.findViewById(R.id.Menu_list_view) != null);
        ((ListView) list.findViewById(R.id.Menu_list_view)).performItemClick(null, position, position);
        return AppHost.follow(list);
    }

    /** Taps Check In on the offer: the check-in screen answers and the offer shows again. */
    private static Activity checkIn(Activity offer) {
        offer.findViewById(R.id.checkin).performClick();
        // Each follow moves on to the next screen, so the activity returned is a new offer screen
        // and not the one passed in; callers must carry on with the returned one.
        return AppHost.follow(AppHost.follow(offer));
    }

    private static String count(Activity offer) {
        return ((TextView) offer.findViewById(R.id.imagemain)).getText().toString();
    }

    private static int serverCounter(String checkInId) throws IOException {
        // Stays -1 when no record matches both the check-in id and this device; when several
        // records match, the last one in the array wins.
        int counter = -1;
        for (JsonElement record : AppHost.server().data().getAsJsonArray("checkin_counters")) {
            if (record.getAsJsonObject().get("check_in_id").getAsString().equals(checkInId)
                    && record.getAsJsonObject().get("device_id").getAsString().equals(AppHost.DEVICE_ID)) {
                counter = record.getAsJsonObject().get("counter").getAsInt();
            }
        }
        return counter;
    }

    @Test
    public void checkInsReachTheRewardWhichIsRedeemedAndADailyOfferRefusesASecondCheckIn() throws Exception {
        Activity list = AppHost.openModule(AppHost.start(), "checkin");
        Activity offer = offer(list, 0);
        // Before the i-th check-in the text reads (i - 1)/5, so the loop checks 0/5 through 4/5
        // and leaves the counter at 5.
        for (int i = 1; i <= 5; i++) {
            assertEquals((i - 1) + "/5", count(offer));
            offer = checkIn(offer);
        }
        assertEquals(5, serverCounter("1"));
        Button redeem = offer.findViewById(R.id.checkin);
        assertEquals("Reedeem", redeem.getText().toString());
        redeem.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Redeemed successfully", String.valueOf(shadowOf(done).getMessage()));
        assertEquals("0/5", count(offer));
        assertEquals(0, serverCounter("1"));

        // the warehouse sale offer: one check-in in 24 hours
        offer.onBackPressed();
        offer = checkIn(offer(AppHost.follow(offer), 1));
        assertEquals("1/3", count(offer));
        offer = checkIn(offer);
        // The refusal only shows a toast: the count stays 1/3 and the server's counter stays 1.
        assertEquals("Not allowed now. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3", count(offer));
        assertEquals(1, serverCounter("2"));
    }
}
