/*
 * Adds two notes through the note dialog, edits the first, and saves the second as empty; only the
 * edited note may remain. Reopening the module must show the same list. save fills whichever note
 * dialog is currently open and taps Save. notes reads the list's adapter items as strings.
 */
package com.seltetix.create.app.v2.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class NotepadTest {

    /** Types the text into the note dialog that is open and taps Save. */
    private static void save(String text) {
        // Assumes the latest dialog is an AlertDialog whose custom view is the EditText itself.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText note = (EditText) shadowOf(dialog).getView();
        note.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the list update before the next tap or read.
        AppHost.idle();
    }

    private static List<String> notes(Activity notepad) {
        ListView list = notepad.findViewById(R.id.note_list_view);
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            notes.add((String) list.getAdapter().getItem(i));
        }
        return notes;
    }

    @Test
    public void notepad() throws Exception {
        Activity home = AppHost.start();
        Activity notepad = AppHost.openModule(home, "notepad");
        ListView list = notepad.findViewById(R.id.note_list_view);
        notepad.findViewById(R.id.Btn3).performClick();
        save("Measure the living room wall");
        notepad.findViewById(R.id.Btn3).performClick();
        save("Ask about the teak sideboard");
        // Tapping an existing row opens the same dialog for that note; saving replaces its text.
        list.performItemClick(null, 0, 0);
        save("Measure the living room wall: 3.2 m");
        list.performItemClick(null, 1, 1);
        // An empty save is expected to delete the second note, leaving one entry.
        save("");
        assertEquals(Arrays.asList("Measure the living room wall: 3.2 m"), notes(notepad));

        notepad.onBackPressed();
        AppHost.idle();
        // The list must survive leaving and reopening the module, so the notes are kept beyond the
        // activity.
        Activity reopened = AppHost.openModule(AppHost.top(), "notepad");
        assertEquals(Arrays.asList("Measure the living room wall: 3.2 m"), notes(reopened));
    }
}
