/*
 * A FrameLayout that creates one indeterminate ProgressBar in its constructor and centres it at
 * its natural size; setBarColor recolours that bar's drawable.
 */
package com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinning bar shown under a video list while its next page loads.
 */
public class LoadingMoreView extends FrameLayout {

    private final ProgressBar progressBar;

    public LoadingMoreView(Context context) {
        // The one-argument constructor delegates with null attributes, so both constructors build
        // the bar the same way.
        this(context, null);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Colours the spinning bar.
     */
    public void setBarColor(int color) {
        // SRC_IN keeps the drawable's shape and alpha but paints it in the given colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
