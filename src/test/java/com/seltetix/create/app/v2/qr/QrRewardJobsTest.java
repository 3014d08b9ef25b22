/*
 * Drives the QR rewards module with scans handed back by the scanner screen. The test opens reward
 * row 1, scans a wrong code, then scans the right one three times and redeems. litStars sums star
 * types in the grid on screen. serverCounter finds the stub server's counter for a reward id and
 * this device, so both sides are checked after every scan. Camera permission is granted first so
 * the scanner opens without a prompt.
 */
package com.seltetix.create.app.v2.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonElement;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The QR rewards module: scans of the reward's QR code light its stars up to the reward, which is redeemed. */
@RunWith(NewProcess.class)
public class QrRewardJobsTest {

    /** Taps the scan button; the scanner screen hands back what the camera read and closes, as it does. */
    private static void scan(Activity reward, String contents) {
        // Each scan follows the button to the scanner screen, then finishes it with the read text
        // in the SCAN_RESULT extra. Idling delivers that result back to the reward screen.
        reward.findViewById(R.id.reward_qr_button).performClick();
        Activity scanner = AppHost.follow(reward);
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        scanner.finish();
        AppHost.idle();
    }

    /**
     * Like the loyalty card, this counts stars only while each type is 0 or 1.
     */
    private static int litStars(Activity reward) {
        GridView stars = reward.findViewById(R.id.gridView2);
        int lit = 0;
        for (int i = 0; i < stars.getAdapter().getCount(); i++) {
            lit += ((StarDetail) stars.getAdapter().getItem(i)).getType();
        }
        return lit;
    }

    private static int serverCounter(String rewardId) throws IOException {
        // -1 marks a missing record. QR counters are looked up by device id, not by user, since
        // this module needs no login.
        int counter = -1;
        for (JsonElement record : AppHost.server().data().getAsJsonArray("qr_counters")) {
            if (record.getAsJsonObject().get("code_id").getAsString().equals(rewardId)
                    && record.getAsJsonObject().get("device_id").getAsString().equals(AppHost.DEVICE_ID)) {
                counter = record.getAsJsonObject().get("counter").getAsInt();
            }
        }
        return counter;
    }

    @Test
    public void qrScansReachTheRewardAfterAWrongCodeAndRedeemResetsIt() throws Exception {
        // the user lets the app use the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity list = AppHost.openModule(AppHost.start(), "qrcodeview");
        ListView rewards = list.findViewById(R.id.listView1);
        AppHost.waitFor(() -> rewards.getAdapter() != null);
        // Row 1 is the reward whose counter the server keeps under code id 2.
        rewards.performItemClick(null, 1, 1);
        Activity reward = AppHost.follow(list);
        assertEquals(QrLoyaltyRewardActivity.class, reward.getClass());

        scan(reward, "UBK-QR-SOFACARE");
        Dialog wrong = ShadowDialog.getLatestDialog();
        // A wrong code shows a dialog rather than a field error; its button closes it, and no star
        // may light.
        assertEquals("Wrong secret code", ((TextView) wrong.findViewById(R.id.textView1)).getText().toString());
        wrong.findViewById(R.id.button1).performClick();
        assertEquals(0, litStars(reward));

        for (int i = 1; i <= 3; i++) {
            scan(reward, "UBK-QR-DELIVERY");
            int lit = i;
            AppHost.waitFor(() -> litStars(reward) == lit);
            assertEquals(i, litStars(reward));
            // After the ith scan, both the screen and the server counter must read i, for example
            // 2 after the second scan.
            assertEquals(i, serverCounter("2"));
        }
        // Three stars are enough here for the redeem button to be visible.
        assertEquals(View.VISIBLE, reward.findViewById(R.id.redeem_button).getVisibility());

        reward.findViewById(R.id.redeem_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> litStars(reward) == 0);
        // Redeeming reports "Rewarded successfully" in the same kind of dialog. The screen and the
        // server counter both reset to 0, and scanning stays available.
        assertEquals("Rewarded successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        assertEquals(0, litStars(reward));
        assertEquals(0, serverCounter("2"));
        assertEquals(View.VISIBLE, reward.findViewById(R.id.reward_qr_button).getVisibility());
    }
}
