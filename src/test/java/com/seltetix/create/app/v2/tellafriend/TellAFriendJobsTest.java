/*
 * Opens the tell-a-friend module, waits for its list of share ways and taps the Email line. No
 * screen of the app starts: the test reads the intent the activity handed on, a chooser that wraps
 * an ACTION_SEND of type message/rfc822 carrying the merchant's share text.
 */
package com.seltetix.create.app.v2.tellafriend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The tell a friend module: the e-mail way hands the merchant's message to an e-mail app. */
@RunWith(NewProcess.class)
public class TellAFriendJobsTest {

    @Test
    public void emailHandsTheShareTextToAnEmailApp() throws Exception {
        Activity tell = AppHost.openModule(AppHost.start(), "tellfriendNew");
        ListView ways = tell.findViewById(R.id.share_list_view);
        // The list of ways is only there once its adapter is set; waiting avoids reading a null
        // adapter.
        AppHost.waitFor(() -> ways.getAdapter() != null);
        assertEquals("Email", ways.getAdapter().getItem(5));
        // Position 5 is the Email line, as checked just above.
        ways.performItemClick(null, 5, 5);

        // Robolectric's record of the started intent is read directly, since the chooser is not
        // one of the app's screens.
        Intent chooser = shadowOf(tell).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual e-mail intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals("I shop for furniture with the UBK Furniture app - sofas, dining sets and more from their Ubi showroom. "
                + "Get it here: https://play.google.com/store/apps/details?id=com.createappv2.ubk_furniture",
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
