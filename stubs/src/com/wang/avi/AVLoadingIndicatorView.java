/*
 * Replaces com.wang.avi.AVLoadingIndicatorView (the AVLoadingIndicatorView library, not served here): an
 * animated loading indicator, here the platform's indeterminate ProgressBar; hide() takes it away.
 * (com.wang.avi.R is made by aapt from the app's resources.)
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
