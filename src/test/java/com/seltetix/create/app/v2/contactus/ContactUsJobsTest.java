/*
 * Runs the contact-us module as a user would, under the NewProcess runner against the app's test
 * server: it opens the module, picks the first category and then its first contact. One test
 * follows the call button through its chooser and confirmation dialogs to the dial intent. The
 * other checks that the contact's address is shown again after the activity is recreated.
 */
package com.seltetix.create.app.v2.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class ContactUsJobsTest {

    /** The list of the screen once the server's answer has filled it. */
    private static AdapterView<?> filledList(Activity activity) {
        // Waits for three conditions in order, each check guarding the next: the list view exists,
        // it has an adapter, and the adapter holds at least one row, which means the server's
        // answer has arrived.
        AppHost.waitFor(() -> activity.findViewById(R.id.contactlist) != null
                && ((AdapterView<?>) activity.findViewById(R.id.contactlist)).getAdapter() != null
                && ((AdapterView<?>) activity.findViewById(R.id.contactlist)).getAdapter().getCount() > 0);
        return activity.findViewById(R.id.contactlist);
    }

    /** Opens the module's first category and its first contact. */
    private static Activity firstContact() throws Exception {
        Activity categories = AppHost.openModule(AppHost.start(), "contactus");
        // performItemClick with a null view and with position and id 0 fires the list's item
        // listener just as a tap on the first row would.
        filledList(categories).performItemClick(null, 0, 0);
        Activity contacts = AppHost.follow(categories);
        filledList(contacts).performItemClick(null, 0, 0);
        Activity contact = AppHost.follow(contacts);
        return contact;
    }

    @Test
    public void aContactOfACategoryIsCalledWithItsNumber() throws Exception {
        Activity contact = firstContact();
        assertEquals(ContactDetailActivity.class, contact.getClass());

        contact.findViewById(R.id.callus).performClick();
        // The call button opens a dialog whose first_button is tapped here, and that tap shows an
        // AlertDialog titled with the number to call.
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("+65 6741 2233", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        // getNextStartedActivity takes the intent off Robolectric's queue. The first check strips
        // everything but digits, and the second expects the number's spaces and plus sign to be
        // kept.
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("6567412233", dial.getData().getSchemeSpecificPart().replaceAll("[^0-9]", ""));
        assertEquals("+65 6741 2233", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void aContactsDetailIsShownAgainWhenRecreated() throws Exception {
        Activity contact = firstContact();
        assertTrue(AppHost.visibleTexts(contact).contains("2 Ubi Road, #01-10, Singapore 408538"));
        contact.recreate();
        AppHost.idle();
        // recreate replaces the activity with a new instance, so the text is looked for in
        // AppHost.top() rather than in the old reference.
        assertTrue(AppHost.visibleTexts(AppHost.top()).contains("2 Ubi Road, #01-10, Singapore 408538"));
    }
}
