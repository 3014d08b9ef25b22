/*
 * Builds an AlertDialog from the argument Bundle, with an optional title, a message and an
 * EditText created in code beneath them. Each button reads the field, trims surrounding white
 * space and passes the text with the dialog to its own listener, so callers get the entry on OK
 * and on Cancel alike. Cancelling by back or by an outside tap calls neither listener.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.createappv2.ubk_furniture.R;

/**
 * Dialog with a text field, shown with an android.app.FragmentManager.
 * Arguments: "title" (optional), "message", "cancelable".
 * OK and Cancel hand the typed text on to their listeners (or just close the dialog when none is set).
 */
public class GenericEditDialogFragment extends DialogFragment {

    /**
     * Both listeners live only in these fields, not in the arguments, so after the fragment is
     * recreated they are null until set again.
     */
    private DialogPositiveButtonClickListener dialogPositiveButtonClickListener;
    private DialogNegativeButtonClickListener dialogNegativeButtonClickListener;

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog, String text);
    }

    public interface DialogNegativeButtonClickListener {
        void onNegativeClick(DialogInterface dialog, String text);
    }

    public static GenericEditDialogFragment newInstance(Bundle args) {
        GenericEditDialogFragment fragment = new GenericEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        this.dialogPositiveButtonClickListener = listener;
    }

    public void setDialogNegativeButtonClickListener(DialogNegativeButtonClickListener listener) {
        this.dialogNegativeButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // No arguments makes the dialog non-cancelable, while a Bundle without the key defaults to
        // true.
        boolean cancelable = args != null && args.getBoolean("cancelable", true);
        setCancelable(cancelable);

        // Created anew each time the dialog is built, and has no id, so typed text is not stored
        // in the arguments; it is final so both anonymous button handlers can read it.
        final EditText editText = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args != null && !TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        if (args != null) {
            builder.setMessage(args.getString("message"));
        }
        builder.setView(editText);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogPositiveButtonClickListener != null) {
                    // Text is trimmed before it is handed over, so "  abc " arrives as "abc" and
                    // an entry of only spaces arrives as an empty string.
                    dialogPositiveButtonClickListener.onPositiveClick(dialog, editText.getText().toString().trim());
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogNegativeButtonClickListener != null) {
                    // Cancel gets the same trimmed text as OK, so the listener can still see what
                    // was typed when the user backs out.
                    dialogNegativeButtonClickListener.onNegativeClick(dialog, editText.getText().toString().trim());
                } else {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Uses the same flag as setCancelable, so cancelable=false blocks both the back key and
        // outside taps.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
