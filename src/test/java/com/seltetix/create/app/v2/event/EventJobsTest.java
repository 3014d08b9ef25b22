/*
 * Drives the events module through the whole RSVP flow: it dates one event a month ahead in the
 * stub server's data, opens the module, finds that event in the list, opens its detail screen and
 * switches to the RSVP tab. It then submits the form twice, first with the name empty and then
 * filled in. The server's event_attendees array is read once and checked after each submit, so the
 * test counts on the server appending new attendees to that same array.
 */
package com.seltetix.create.app.v2.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.event.model.EventDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.AppHost;
import stubserver.Replies;

/** The events module, from its line in the More list: an event's RSVP tab. */
@RunWith(stubserver.NewProcess.class)
public class EventJobsTest {

    @Test
    public void rsvpIsRecordedAndOnceAFieldIsEmpty() throws Exception {
        // the user has let the app use the location (the event's map tab)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the sale is a month ahead
        Replies.first(AppHost.server().data().getAsJsonArray("events"), "id", "1")
                .addProperty("event_date", LocalDate.now().plusMonths(1).toString());
        Activity events = AppHost.openModule(AppHost.start(), "events");
        // The list view is looked up only after it exists, and its adapter is awaited next,
        // because the event list is filled after the activity is created.
        AppHost.waitFor(() -> events.findViewById(R.id.mEventListView) != null);
        ListView list = events.findViewById(R.id.mEventListView);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // The loop finds the sale by its name rather than its position, and it has no bound, so it
        // counts on the sale being listed.
        int sale = 0;
        while (!"Year-End Warehouse Sale".equals(((EventDetailModel) list.getAdapter().getItem(sale)).getEventName())) {
            sale++;
        }
        // The click passes no view, and it passes the found position as both the position and the
        // id.
        list.performItemClick(null, sale, sale);
        Activity event = AppHost.follow(events);
        assertEquals(EventDetailActivity.class, event.getClass());
        // The RSVP tab is found by its label once the detail screen has drawn it, and it is
        // clicked before any attendee field is used.
        AppHost.waitFor(() -> AppHost.textView(event.getWindow().getDecorView(), "RSVP") != null);
        AppHost.textView(event.getWindow().getDecorView(), "RSVP").performClick();
        AppHost.idle();
        JsonArray attendees = AppHost.server().data().getAsJsonArray("event_attendees");
        // The count is taken after the tab opens, so the checks below compare only with what the
        // submits add.
        int before = attendees.size();

        // The name field is left empty on purpose, so the first submit must fail validation.
        EditText name = event.findViewById(R.id.mAttendeeNameEditText);
        ((EditText) event.findViewById(R.id.mAttendeeEmailEditText)).setText("jiahui.lim@example.com");
        ((EditText) event.findViewById(R.id.mAttendeePhoneEditText)).setText("+65 9345 6789");
        event.findViewById(R.id.EventSubmitButton).performClick();
        AppHost.idle();
        // String.valueOf turns a missing error into the text "null", so a missing error fails the
        // assertion instead of throwing.
        assertEquals("Name is required", String.valueOf(name.getError()));
        // An equal count shows that the rejected form sent nothing to the server.
        assertEquals(before, attendees.size());

        name.setText("Lim Jia Hui");
        event.findViewById(R.id.EventSubmitButton).performClick();
        // The confirmation dialog is the sign that the request has finished, so the array is read
        // only after it appears.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("You are registered for this event.",
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // The newest entry is taken from the end of the array; the size check just after shows
        // that it is the one this submit added.
        JsonObject attendee = attendees.get(attendees.size() - 1).getAsJsonObject();
        assertEquals(before + 1, attendees.size());
        // The event_id of "1" matches the event whose date was moved at the start.
        assertEquals("1", attendee.get("event_id").getAsString());
        assertEquals("Lim Jia Hui", attendee.get("name").getAsString());
        assertEquals("jiahui.lim@example.com", attendee.get("email").getAsString());
    }

}
