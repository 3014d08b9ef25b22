/*
 * All three constructors call init, which sets the app typeface and then a pixel text size that
 * ViewUtility.determineTextSize works out from that typeface and a target height.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Heading text of a screen in the app font, sized to 4.5% of the screen height.
 */
public class HeadingTextView extends TextView {

    public HeadingTextView(Context context) {
        super(context);
        init();
    }

    public HeadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(TypefaceUtil.getTypeFace());
        // The target height is truncated to an int before sizing, for example (int)(1920 × 0.045)
        // = 86 px on a 1920-pixel-high display; the typeface set just above is what the size is
        // measured against.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getTypeface(), (int) (getResources().getDisplayMetrics().heightPixels * 0.045f)));
    }
}
