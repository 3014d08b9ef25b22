/*
 * Every constructor ends in init, so text views built from code or XML get the app typeface and a
 * size that ViewUtility.determineTextSize fits to a pixel height taken from the display.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Description text of a list row or detail in the app font, sized to 3% of the screen height.
 */
public class DescriptionTextView extends TextView {

    public DescriptionTextView(Context context) {
        super(context);
        init();
    }

    public DescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(TypefaceUtil.getTypeFace());
        // The typeface must be set first because determineTextSize reads getTypeface. Example: on
        // a 1920-pixel-high display the target is (int)(1920 × 0.030) = 57 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getTypeface(), (int) (getResources().getDisplayMetrics().heightPixels * 0.030f)));
    }
}
