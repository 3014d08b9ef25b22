/*
 * Sits in front of a RecyclerView's own touch handling. Each event is matched to the row under it
 * and fed to a GestureDetector, which turns a completed single tap into onClick and a long press
 * into onLongClick, each with that row and its adapter position. Events are never consumed.
 */
package com.seltetix.create.app.v2.gallery.fragments.grid;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a RecyclerView into ClickListener calls with the row's view
 * and adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // that completes a single tap, which is what triggers onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Events that miss every row never reach the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false lets the RecyclerView keep processing the event itself, so onTouchEvent
        // below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
