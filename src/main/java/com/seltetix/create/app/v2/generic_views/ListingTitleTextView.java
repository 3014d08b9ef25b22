/*
 * Each constructor runs init, giving row titles built from code or XML the app typeface and a
 * pixel size that ViewUtility.determineTextSize derives from that typeface and a fraction of the
 * display height.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Title text of a list row in the app font, sized to 3.5% of the screen height.
 */
public class ListingTitleTextView extends TextView {

    public ListingTitleTextView(Context context) {
        super(context);
        init();
    }

    public ListingTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListingTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(TypefaceUtil.getTypeFace());
        // Example: a 1920-pixel-high display gives a target of (int)(1920 × 0.035) = 67 px;
        // getTypeface returns the font set on the line above, so the order of these two calls
        // matters.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getTypeface(), (int) (getResources().getDisplayMetrics().heightPixels * 0.035f)));
    }
}
