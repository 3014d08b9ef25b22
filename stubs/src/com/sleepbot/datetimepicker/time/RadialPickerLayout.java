/*
 * Replaces com.sleepbot.datetimepicker.time.RadialPickerLayout (the sleepbot datetimepicker library, not served
 * here): the view of the TimePickerDialog that picks the time, handed to OnTimeSetListener.onTimeSet. Here it
 * holds the platform's TimePicker.
 */
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context) {
        super(context);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
