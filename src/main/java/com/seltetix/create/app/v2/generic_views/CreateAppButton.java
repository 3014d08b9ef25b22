/*
 * Wraps Button so every constructor applies the shared app typeface plus its own text size and
 * colour, so the look depends on which constructor creates the view. The two-argument form, which
 * layout inflation uses, also bolds and centres the text and sets the button drawables through
 * ViewUtility.setButton.
 */
package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class CreateAppButton extends Button {
    public CreateAppButton(Context context) {
        super(context);
        // The size is in raw pixels and based on 4% of HomeSelectorActivity.deviceHeight: a
        // deviceHeight of 2000 gives a target of 80, which is passed to determineTextSize with the
        // current typeface.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.040000003f)));
        setTextColor(Color.GREEN);
        setTypeface(TypefaceUtil.getTypeFace());

    }


    public CreateAppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This form uses a fixed size of 10 in the default scaled-pixel unit instead of the
        // height-based size.
        setTextSize((float) 10.0);
        setTextColor(Color.BLUE);
        setTypeface(TypefaceUtil.getTypeFace());
    }

    public CreateAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.040000003f)));
        setTextColor(Color.WHITE);
        setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        setGravity(Gravity.CENTER);
        ViewUtility.setButton(this, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
    }
}
