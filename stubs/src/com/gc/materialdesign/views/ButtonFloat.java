/*
 * Replaces com.gc.materialdesign.views.ButtonFloat, from the vendor copy of the material design library the
 * app was built with (not served here): a round floating button with an icon. Here an ImageButton: the icon
 * is android:src, and a plain colour in android:background becomes a circle of that colour.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloat extends ImageButton {

    public ButtonFloat(Context context) {
        super(context);
        makeRound();
    }

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeRound();
    }

    private void makeRound() {
        if (getBackground() instanceof ColorDrawable) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(circle);
        }
    }
}
