/*
 * Keeps all notes as one JSON array of strings under a single preference key: loadNotes reads it
 * once in onCreate, the list adapter shows that same in-memory list, and every confirmed dialog
 * rewrites the whole array. showNoteDialog handles both new and edited notes, then saves,
 * refreshes the adapter and updates the empty message, in that order. The views are looked up only
 * after setActionBarNotepad is called with the layout id.
 */
package com.seltetix.create.app.v2.note;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Notepad (module "notepad"): the user's notes, kept on the device. The action bar button writes a new note,
 * a tap on a note edits it; a note saved empty is removed.
 */
public class NoteListActivity extends ModuleBaseActivity {

    /**
     * Preference key for the whole note list; notes saved under a different key are not read back.
     */
    private static final String NOTES_KEY = "notepad_notes";

    /**
     * This same list object backs the adapter, so changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<String> notes;
    private ArrayAdapter<String> notesAdapter;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarNotepad(false, R.layout.activity_note_list, "");
        ListView noteListView = (ListView) findViewById(R.id.note_list_view);
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        ViewUtility.setListSeparatorColorAndWidth(noteListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());

        notes = loadNotes();
        // Each row uses the stock one-line layout and then gets the app font and the global text
        // colour; Color.parseColor throws if the configured colour is not a valid colour string.
        notesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, notes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView noteTextView = (TextView) super.getView(position, convertView, parent);
                noteTextView.setTypeface(TypefaceUtil.getTypeFace());
                noteTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                return noteTextView;
            }
        };
        noteListView.setAdapter(notesAdapter);
        noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the index in notes, because the adapter shows that list
                // directly.
                showNoteDialog(position);
            }
        });
        notePadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 marks a new note.
                showNoteDialog(-1);
            }
        });
        showEmptyText();
    }

    /**
     * Writes a new note (position -1) or edits the note at the position.
     */
    private void showNoteDialog(final int position) {
        final EditText noteEditText = new EditText(this);
        noteEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        noteEditText.setMinLines(4);
        // Only an existing note is prefilled; a new note starts blank.
        if (position >= 0) {
            noteEditText.setText(notes.get(position));
        }
        new AlertDialog.Builder(this)
                .setView(noteEditText)
                .setPositiveButton(R.string.profile_save_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes a note of only spaces count as empty.
                        String note = noteEditText.getText().toString().trim();
                        if (position >= 0) {
                            // The old text is removed first and the new text inserted at the same
                            // index, which keeps the order: editing index 1 of [a, b, c] to x
                            // gives [a, c], then [a, x, c]. If the edited text is empty, the note
                            // just stays removed.
                            notes.remove(position);
                        }
                        if (!note.isEmpty()) {
                            // For a new note the index is notes.size(), so it is appended: [a, b]
                            // plus c gives [a, b, c].
                            notes.add(position >= 0 ? position : notes.size(), note);
                        }
                        // Saved on every confirm, even when the text did not change.
                        saveNotes();
                        notesAdapter.notifyDataSetChanged();
                        showEmptyText();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showEmptyText() {
        emptyTextView.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private ArrayList<String> loadNotes() {
        String json = sp.getStringValue(NOTES_KEY);
        // An empty stored value means nothing was saved yet; a non-empty value that is not a JSON
        // array of strings makes Gson throw.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The TypeToken carries the generic element type, so Gson builds a list of String.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    private void saveNotes() {
        // Writes the full list each time, in list order, so the stored array always matches what
        // is shown.
        sp.saveStringValue(new Gson().toJson(notes), NOTES_KEY);
    }
}
