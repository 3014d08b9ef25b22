/*
 * Replaces com.gc.materialdesign.widgets.SnackBar, from the vendor copy of the material design library the
 * app was built with (not served here): a bar at the bottom of the screen with a message and one button.
 * The button takes the bar away and calls the listener; setDismissTimer(ms) takes the bar away by itself
 * that long after show(). The screen under it stays usable.
 */
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackBar extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private int dismissTimer = 0;

    public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding / 2, padding / 2, padding / 2);
        layout.setBackgroundColor(0xFF333333);

        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        Button button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.onClick(v);
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public void setDismissTimer(int millis) {
        dismissTimer = millis;
    }

    @Override
    public void show() {
        super.show();
        if (dismissTimer > 0) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, dismissTimer);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
