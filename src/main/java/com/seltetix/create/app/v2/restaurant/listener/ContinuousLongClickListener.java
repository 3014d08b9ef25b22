package com.seltetix.create.app.v2.restaurant.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;

/**
 * Repeats a long click while the view is held down (the + / - quantity buttons of the food order).
 * On the order screen (myOrderFragment given) the order views are not rebuilt while the button is held
 * (MyOrderFragment.updateOnServer), and are brought up to date with the cart once it is let go.
 */
public class ContinuousLongClickListener implements View.OnLongClickListener, View.OnTouchListener {

    private static final int REPEAT_DELAY = 100;

    private final View view;
    private final MyOrderFragment myOrderFragment;
    private final View.OnLongClickListener longClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isLongPressed = false;

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLongPressed) {
                longClickListener.onLongClick(view);
                handler.postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    public ContinuousLongClickListener(View view, MyOrderFragment myOrderFragment, View.OnLongClickListener longClickListener) {
        this.view = view;
        this.myOrderFragment = myOrderFragment;
        this.longClickListener = longClickListener;
        view.setOnLongClickListener(this);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        isLongPressed = true;
        if (myOrderFragment != null) {
            MyOrderFragment.updateOnServer = false;
        }
        handler.post(repeatRunnable);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (isLongPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            isLongPressed = false;
            handler.removeCallbacks(repeatRunnable);
            if (myOrderFragment != null) {
                MyOrderFragment.updateOnServer = true;
                myOrderFragment.setMyOrderView();
                myOrderFragment.setTaxModelViews();
            }
        }
        return false;
    }
}
