/*
 * Replaces com.gc.materialdesign.views.GenericProgressDialog, from the vendor copy of the material design
 * library the app was built with (not served here): the app's loading dialog, a spinner with a message.
 * Only the members the app calls; the rest (show, dismiss, isShowing, cancel, setCancelable,
 * setCanceledOnTouchOutside) is android.app.Dialog's.
 */
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GenericProgressDialog extends Dialog {

    private final TextView messageView;

    public GenericProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);

        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * View.VISIBLE shows the dialog, View.INVISIBLE or View.GONE takes it away.
     */
    public void setProgressVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (!isShowing()) {
                show();
            }
        } else if (isShowing()) {
            dismiss();
        }
    }
}
