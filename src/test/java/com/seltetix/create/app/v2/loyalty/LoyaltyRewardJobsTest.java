/*
 * Drives the loyalty rewards module end to end against the stub server. It logs in, opens the
 * first reward, submits one wrong secret code and then four right ones, and finally redeems. After
 * each step it checks two places: stamps reads the count from the star grid on screen, and
 * serverCounter reads it from the stub server's data. Redeeming is confirmed in a dialog and must
 * bring both counts back to zero.
 */
package com.seltetix.create.app.v2.loyalty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonElement;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The loyalty rewards module, after login: secret codes stamp the card up to the reward, which is redeemed. */
@RunWith(NewProcess.class)
public class LoyaltyRewardJobsTest {

    /**
     * Sums each grid item's type rather than counting items. The total equals the number of stamps
     * only while every type is 0 or 1, as the assertions expect. For example, types 1, 1, 0, 0
     * give 2.
     */
    private static int stamps(Activity reward) {
        GridView stars = reward.findViewById(R.id.stars_grid);
        int lit = 0;
        for (int i = 0; i < stars.getAdapter().getCount(); i++) {
            lit += ((StarDetail) stars.getAdapter().getItem(i)).getType();
        }
        return lit;
    }

    /** The stamps the server keeps for the user (Tan Wei Ming, user 1) on the member's dining chair reward. */
    private static int serverCounter() throws IOException {
        // Starts at -1, so a missing record fails any count assertion instead of passing as 0. If
        // several records match, the last one read wins.
        int counter = -1;
        for (JsonElement record : AppHost.server().data().getAsJsonArray("qr_counters")) {
            if (record.getAsJsonObject().get("code_id").getAsString().equals("3")
                    && record.getAsJsonObject().get("user_id").getAsString().equals("1")) {
                counter = record.getAsJsonObject().get("counter").getAsInt();
            }
        }
        return counter;
    }

    @Test
    public void secretCodesStampTheCardAfterAWrongCodeAndRedeemResetsIt() throws Exception {
        Activity login = AppHost.openModule(AppHost.start(), "rewards");
        AppHost.logIn(login, "weiming.tan@example.com", "teakwood2024");
        // The login screen leads straight to the reward list once the credentials are accepted.
        Activity list = AppHost.follow(login);
        assertEquals(LoyaltyRewardListActivity.class, list.getClass());
        ListView rewards = list.findViewById(R.id.listView1);
        // The list fills after a server reply, so the test waits for an adapter before clicking
        // row 0.
        AppHost.waitFor(() -> rewards.getAdapter() != null);
        rewards.performItemClick(null, 0, 0);
        Activity reward = AppHost.follow(list);
        EditText code = reward.findViewById(R.id.secret_code);

        // The hyphenated code is rejected on the field itself, and the star grid must stay at
        // zero.
        code.setText("UBK-MEMBER");
        reward.findViewById(R.id.reward_button).performClick();
        assertEquals("Wrong secret code", String.valueOf(code.getError()));
        assertEquals(0, stamps(reward));

        for (int i = 1; i <= 4; i++) {
            code.setText("UBKMEMBER");
            reward.findViewById(R.id.reward_button).performClick();
            // The lambda below can only capture an effectively final variable, so i is copied into
            // stamped.
            int stamped = i;
            AppHost.waitFor(() -> stamps(reward) == stamped);
            assertEquals(i, stamps(reward));
            assertEquals("Rewarded successfully", ShadowToast.getTextOfLatestToast());
        }
        // Four stamps on screen must match a counter of 4 on the server for code 3 and user 1.
        assertEquals(4, serverCounter());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.redeem_button).getVisibility());

        reward.findViewById(R.id.redeem_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Redeem asks for confirmation first; only the positive button sends the redeem.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> stamps(reward) == 0);
        assertEquals("Redeemed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverCounter());
        assertEquals(View.VISIBLE, code.getVisibility());
    }
}
