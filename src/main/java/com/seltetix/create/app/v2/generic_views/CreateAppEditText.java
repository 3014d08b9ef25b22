/*
 * EditText that applies TypefaceUtil's typeface in each of the three standard view constructors,
 * so it gets the font whether it is built in code or inflated from XML, with or without a default
 * style.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Text field in the app font.
 */
public class CreateAppEditText extends EditText {

    public CreateAppEditText(Context context) {
        super(context);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    public CreateAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    public CreateAppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    /**
     * Sets the margins of a text field at runtime.
     */
    public static void setEditTextDimension(EditText editText, int marginTopValue, int marginRightValue,
                                            int marginLeftValue, int marginBottomValue) {
        // Plain pass-through to ViewUtility; it works on any EditText, not only this class, and
        // takes the margins in the order top, right, left, bottom.
        ViewUtility.setEditTextDimension(editText, marginTopValue, marginRightValue, marginLeftValue, marginBottomValue);
    }
}
