/*
 * Fills in the feedback form from the More list and submits it twice, first without a phone number
 * and then with one. The smiley radio button, the date picker dialog and the text fields are all
 * set before the first submit. The server's feedback array is counted before and checked after
 * each submit, and the new entry is read by its index.
 */
package com.seltetix.create.app.v2.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;
import stubserver.NewProcess;

/** Sending feedback. */
@RunWith(NewProcess.class)
public class FeedbackJobTest {

    @Test
    public void sendFeedback() throws Exception {
        Activity feedback = AppHost.openModule(AppHost.start(), "feedback");
        JsonArray saved = AppHost.server().data().getAsJsonArray("feedback");
        int before = saved.size();
        ((RadioButton) feedback.findViewById(R.id.happyimage)).setChecked(true);
        // Tapping the date field opens a picker dialog, which the next steps close with its
        // positive button.
        feedback.findViewById(R.id.date).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // today
        AppHost.idle();
        ((EditText) feedback.findViewById(R.id.name)).setText("Lim Mei Lin");
        ((EditText) feedback.findViewById(R.id.email)).setText("mei.lin@example.com");
        ((EditText) feedback.findViewById(R.id.comment)).setText("Friendly staff, quick delivery.");
        EditText phone = feedback.findViewById(R.id.phone);
        // The phone field is still empty, so this submit must be refused.
        feedback.findViewById(R.id.submit).performClick();
        // getError() is called directly, so a missing error throws here instead of failing the
        // comparison.
        assertEquals("Phone number is required", phone.getError().toString());
        assertEquals(before, saved.size());

        phone.setText("+65 9000 1111");
        feedback.findViewById(R.id.submit).performClick();
        // The dialog must be showing as well as created, because the picker dialog from before is
        // also an AlertDialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Thank you for your feedback.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The entry at index before is the first one added after the count, so any entries stored
        // earlier are skipped.
        JsonObject sent = saved.get(before).getAsJsonObject();
        // The phone number comes back under the key contact, not phone.
        assertEquals("+65 9000 1111", sent.get("contact").getAsString());
        assertEquals("Happy", sent.get("smiley").getAsString());
        assertEquals("Friendly staff, quick delivery.", sent.get("comments").getAsString());
    }
}
