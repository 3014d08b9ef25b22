/*
 * Opens the essential numbers module, taps the second of its four numbers and confirms the dialog,
 * then expects a dial intent for that number.
 */
package com.seltetix.create.app.v2.essential_numbers;

import static org.junit.Assert.assertEquals;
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
public class EssentialNumbersJobsTest {

    @Test
    public void anEssentialNumberIsDialled() throws Exception {
        Activity numbers = AppHost.openModule(AppHost.start(), "essentialNumbers");
        // The adapter is set when the server's answer arrives, so the count is read only once the
        // adapter exists.
        AppHost.waitFor(() -> numbers.findViewById(R.id.number_list_view) != null
                && ((AdapterView<?>) numbers.findViewById(R.id.number_list_view)).getAdapter() != null);
        AdapterView<?> list = numbers.findViewById(R.id.number_list_view);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("+65 6741 8010", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm handler so that the intent is recorded before it is read.
        AppHost.idle();

        Intent dial = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent's data is the tel: URI of the number exactly as the dialog titled it, spaces
        // included.
        assertEquals("tel:+65 6741 8010", dial.getData().toString());
    }
}
