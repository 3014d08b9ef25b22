/*
 * Drives the reservation form through its own widgets: it fills email, phone and party size, then
 * picks an outlet, a date and a time through the dialogs those fields open, and submits twice. The
 * first submit, with the name left blank, must set an error on the name field and leave the stub
 * server's reservations array empty. The second, after the name is typed, must show the
 * confirmation alert and add exactly one record, whose fields are then checked. The array is
 * fetched once before submitting, and both size checks read that same object.
 */
package com.seltetix.create.app.v2.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.AppHost;

/** Table reservation, from its line in the More list. */
@RunWith(stubserver.NewProcess.class)
public class ReservationJobsTest {

    @Test
    public void reservationSubmittedAndOnceAnEmptyName() throws Exception {
        Activity form = AppHost.openModule(AppHost.start(), "reservation");
        assertEquals(ReservationActivity.class, form.getClass());
        // Next year keeps 14 March in the future whatever today's date is; for a current year Y
        // the saved date must read (Y+1)-03-14.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((EditText) form.findViewById(R.id.reservation_email_edit_text)).setText("meiling.lim@example.com");
        ((EditText) form.findViewById(R.id.reservation_phone_edit_text)).setText("+65 9876 5432");
        ((EditText) form.findViewById(R.id.reservation_no_of_people_edit_text)).setText("4");
        pickOutlet(form, "UBK Ubi Road Showroom");
        pickDate(form, year);
        pickTime(form);
        JsonArray reservations = AppHost.server().data().getAsJsonArray("reservations");

        form.findViewById(R.id.reservation_submit_button).performClick();
        AppHost.idle();
        EditText name = form.findViewById(R.id.reservation_name_edit_text);
        // getError returns a CharSequence, so String.valueOf turns it into a String for the
        // comparison; a missing error becomes the text "null" and fails with a readable message.
        assertEquals("Name is required", String.valueOf(name.getError()));
        // Still empty: the blank name stopped the request before anything reached the server.
        assertEquals(0, reservations.size());

        name.setText("Lim Mei Ling");
        form.findViewById(R.id.reservation_submit_button).performClick();
        // The confirmation comes after the request completes, so the test waits for a showing
        // AlertDialog instead of checking right away.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your reservation request has been sent.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, reservations.size());
        JsonObject saved = reservations.get(0).getAsJsonObject();
        assertEquals("Lim Mei Ling", saved.get("name").getAsString());
        assertEquals("4", saved.get("num_of_persons").getAsString());
        // The outlet is sent as an id, not as the name that was tapped.
        assertEquals("1", saved.get("contactus_id").getAsString());
        assertEquals(year + "-03-14", saved.get("date").getAsString());
        // The picker was set to hour 19, minute 30, and the record holds the 24-hour form.
        assertEquals("19:30", saved.get("time").getAsString());
    }

    /** Taps the outlet field and the outlet in the list it shows. */
    private static void pickOutlet(Activity form, String outlet) {
        form.findViewById(R.id.location_edit_text).performClick();
        AppHost.idle();
        AdapterView<?> outlets = ShadowDialog.getLatestDialog().findViewById(R.id.oultet_list_view);
        // Only the rows the list has laid out are children, so an outlet further down the list is
        // not found and ends in the AssertionError.
        for (int i = 0; i < outlets.getChildCount(); i++) {
            View row = outlets.getChildAt(i);
            if (((TextView) row.findViewById(R.id.outlet_name_text_view)).getText().toString().equals(outlet)) {
                outlets.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no outlet " + outlet);
    }

    /** Taps the date field, turns the picker to the year, then taps 14 March. */
    private static void pickDate(Activity form, int year) {
        form.findViewById(R.id.reservaion_date_text_view).performClick();
        AppHost.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, Calendar.JANUARY, 1);
        picker.getDatePicker().updateDate(year, Calendar.MARCH, 14);
        // No OK is pressed, so the date has to reach the form from the picker update alone; the
        // saved record's date checks that it did.
        AppHost.idle();
    }

    /** Taps the time field, sets 7:30 PM and OK. */
    private static void pickTime(Activity form) {
        form.findViewById(R.id.reservation_time_text_view).performClick();
        AppHost.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The time dialog is handled as a plain AlertDialog, so its TimePicker is found by
        // searching the window's view tree.
        TimePicker picker = timePicker(dialog.getWindow().getDecorView());
        picker.setHour(19);
        picker.setMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /**
     * Depth-first search that returns the first TimePicker found, or null. A view that is not a
     * ViewGroup fails the loop condition at once and ends its branch.
     */
    private static TimePicker timePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
