/*
 * Replaces com.gc.materialdesign.views.ProgressBarCircularIndeterminate, from the vendor copy of the material
 * design library the app was built with (not served here): an endless circular progress indicator, here the
 * platform's indeterminate ProgressBar.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
