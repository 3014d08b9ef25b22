/*
 * Signs up for the newsletter in two attempts. An address without a top-level domain is refused on
 * the field and adds no subscriber. A valid one shows a thank-you dialog and appends one record to
 * the stub server's newsletter_subscribers array. The size taken before submitting is the baseline
 * for both checks.
 */
package com.seltetix.create.app.v2.newsletter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;
import stubserver.NewProcess;

/** Newsletter sign-up. */
@RunWith(NewProcess.class)
public class NewsletterJobTest {

    @Test
    public void signUpForTheNewsletter() throws Exception {
        Activity newsletter = AppHost.openModule(AppHost.start(), "newsletter");
        // This same array object is checked again after each submit, so the new subscriber must
        // appear in it.
        JsonArray subscribers = AppHost.server().data().getAsJsonArray("newsletter_subscribers");
        int before = subscribers.size();
        EditText email = newsletter.findViewById(R.id.mEmailEditText);
        ((EditText) newsletter.findViewById(R.id.mNameEditText)).setText("Lim Mei Lin");
        // No top-level domain, so the field error appears and the count stays at before.
        email.setText("mei.lin@example");
        newsletter.findViewById(R.id.mSubmitButton).performClick();
        assertEquals("Please enter a valid email", email.getError().toString());
        assertEquals(before, subscribers.size());

        email.setText("mei.lin@example.com");
        newsletter.findViewById(R.id.mSubmitButton).performClick();
        // The thank-you dialog appears after the server answers, hence the wait for a showing
        // AlertDialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Thank you for subscribing to our newsletter", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(before + 1, subscribers.size());
        // The new record sits at index before, the end of the array, and holds the submitted
        // address.
        assertEquals("mei.lin@example.com", subscribers.get(before).getAsJsonObject().get("email").getAsString());
    }
}
