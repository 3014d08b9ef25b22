/*
 * Fills the appointment form field by field through its spinner and date and time dialogs, submits
 * it once with an email missing its domain ending and once with a valid one, and checks what
 * reaches the stub server. pickOutlet, pickDate and pickTime each act on the form and then let the
 * main looper run, so their order matches how a user fills the form, and every field is set before
 * the first submit. The stub server's appointments array is read before submitting and checked
 * again after each tap: it stays empty after the rejected email and holds one record after the
 * accepted one.
 */
package com.seltetix.create.app.v2.appointment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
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

/** Appointment booking, from its line in the More list. */
@RunWith(stubserver.NewProcess.class)
public class AppointmentJobsTest {

    @Test
    public void appointmentSubmittedAndOnceABadEmail() throws Exception {
        Activity form = AppHost.openModule(AppHost.start(), "appointment");
        assertEquals(AppointmentActivity.class, form.getClass());
        // 14 March of next year always lies after today, whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickOutlet(form, "UBK Tampines Showroom");
        pickDate(form, year);
        pickTime(form);
        ((EditText) form.findViewById(R.id.subject)).setText("Dining table fitting");
        ((EditText) form.findViewById(R.id.name)).setText("Lim Mei Ling");
        EditText email = form.findViewById(R.id.email);
        // An address with no domain ending, which the form must reject.
        email.setText("meiling.lim@example");
        ((EditText) form.findViewById(R.id.contact)).setText("98765432");
        JsonArray appointments = AppHost.server().data().getAsJsonArray("appointments");

        form.findViewById(R.id.Submitbutton).performClick();
        AppHost.idle();
        // getError returns a CharSequence or null; String.valueOf turns both into comparable text,
        // null becoming "null".
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));
        // The rejected submit must not have reached the server.
        assertEquals(0, appointments.size());

        email.setText("meiling.lim@example.com");
        form.findViewById(R.id.Submitbutton).performClick();
        // Waits until the newest dialog is an AlertDialog on screen, the sign that the request
        // went through.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your appointment request has been sent.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, appointments.size());
        JsonObject saved = appointments.get(0).getAsJsonObject();
        assertEquals("Lim Mei Ling", saved.get("name").getAsString());
        assertEquals("meiling.lim@example.com", saved.get("email").getAsString());
        assertEquals("Dining table fitting", saved.get("subject").getAsString());
        // The outlet picked by name is sent as its id.
        assertEquals("2", saved.get("contactus_id").getAsString());
        // Date of visit is day-month-year with two-digit day and month, taken from the picker's
        // year.
        assertEquals("14-03-" + year, saved.get("date_of_visit").getAsString());
        // Hour 10 and minute 15 from the picker come back in 12-hour form with AM.
        assertEquals("10:15 AM", saved.get("appointment_time").getAsString());
    }

    /** Picks the outlet in the location spinner. */
    private static void pickOutlet(Activity form, String outlet) {
        // Rows are searched from 1, so the first spinner row is never picked; the wait below asks
        // for at least one row after it.
        Spinner outlets = form.findViewById(R.id.location_edit_text);
        AppHost.waitFor(() -> outlets.getAdapter() != null && outlets.getAdapter().getCount() > 1);
        for (int i = 1; i < outlets.getAdapter().getCount(); i++) {
            // A fresh row is inflated from the adapter for each position just to read its outlet
            // name.
            View row = outlets.getAdapter().getView(i, null, outlets);
            if (((TextView) row.findViewById(R.id.outlet_name_text_view)).getText().toString().equals(outlet)) {
                outlets.setSelection(i);
                // Lets the selection listener run before the next field is filled.
                AppHost.idle();
                return;
            }
        }
        // Fails the test with the outlet's name when no row matches.
        throw new AssertionError("no outlet " + outlet);
    }

    /** Taps the date field, turns the picker to the year, then taps 14 March. */
    private static void pickDate(Activity form, int year) {
        form.findViewById(R.id.date).performClick();
        AppHost.idle();
        // The date field must open a DatePickerDialog; anything else fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, Calendar.JANUARY, 1);
        picker.getDatePicker().updateDate(year, Calendar.MARCH, 14);
        // Lets the main looper run whatever the date change posted.
        AppHost.idle();
    }

    /** Taps the time field, turns the picker to 10 AM and taps minute 15 (OK when 15 was already shown). */
    private static void pickTime(Activity form) {
        form.findViewById(R.id.time).performClick();
        AppHost.idle();
        // Time dialog is an AlertDialog whose TimePicker sits somewhere in its view tree.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null here, when the dialog holds no TimePicker, fails at setHour.
        TimePicker picker = timePicker(dialog.getWindow().getDecorView());
        picker.setHour(10);
        picker.setMinute(15);
        AppHost.idle();
        // The dialog may already have closed on the minute change; OK is pressed only if it is
        // still open.
        if (dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.idle();
        }
    }

    /**
     * Depth-first search returning the first TimePicker in the tree, or null when there is none.
     */
    private static TimePicker timePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        // The loop runs only for ViewGroups, so a leaf view ends the search for its branch at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
