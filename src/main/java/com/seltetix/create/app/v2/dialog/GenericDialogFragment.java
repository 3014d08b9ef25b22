/*
 * Builds an AlertDialog from the fragment's argument Bundle, with an optional title and a message.
 * The same Bundle decides whether back and outside taps can dismiss it. The action of the single
 * button is handed to a listener that is set after creation.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.createappv2.ubk_furniture.R;

/**
 * Message dialog with one OK button, shown with an android.app.FragmentManager.
 * Arguments: "title" (optional), "message", "cancelable".
 * OK calls the positive button listener when one is set, else it just closes the dialog.
 */
public class GenericDialogFragment extends DialogFragment {

    /**
     * Kept only in this field, not in the arguments, so after the fragment is recreated (for
     * example on rotation) it is null until set again, and OK then only dismisses.
     */
    private DialogPositiveButtonClickListener dialogPositiveButtonClickListener;

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog);
    }

    public static GenericDialogFragment newInstance(Bundle args) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        this.dialogPositiveButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments at all this is false, while a Bundle that lacks the key gives true; so
        // newInstance(null) yields a dialog that back and outside taps cannot dismiss.
        boolean cancelable = args != null && args.getBoolean("cancelable", true);
        setCancelable(cancelable);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty or missing title is skipped rather than set on the builder.
        if (args != null && !TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        if (args != null) {
            builder.setMessage(args.getString("message"));
        }
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogPositiveButtonClickListener != null) {
                    dialogPositiveButtonClickListener.onPositiveClick(dialog);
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
