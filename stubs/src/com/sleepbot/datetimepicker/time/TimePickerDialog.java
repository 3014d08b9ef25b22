/*
 * Replaces com.sleepbot.datetimepicker.time.TimePickerDialog (the sleepbot datetimepicker library, not served
 * here): a time picker shown with an android.app.FragmentManager that hands the picked time to its
 * OnTimeSetListener. It hands on to the platform's TimePicker, in a RadialPickerLayout, with OK and Cancel;
 * setCloseOnSingleTapMinute(true) takes a tap on a minute as the choice.
 */
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener callback;
    private int initialHourOfDay;
    private int initialMinute;
    private boolean is24HourMode;
    private boolean closeOnSingleTapMinute;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean vibrate) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.callback = callback;
        timePickerDialog.initialHourOfDay = hourOfDay;
        timePickerDialog.initialMinute = minute;
        timePickerDialog.is24HourMode = is24HourMode;
        return timePickerDialog;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(initialHourOfDay);
        picker.setCurrentMinute(initialMinute);
        layout.addView(picker);

        if (closeOnSingleTapMinute) {
            // a new minute within the same hour is a tap on a minute
            picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                private int shownHour = picker.getCurrentHour();
                private int shownMinute = picker.getCurrentMinute();

                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    if (hourOfDay == shownHour && minute != shownMinute) {
                        callback.onTimeSet(layout, hourOfDay, minute);
                        dismiss();
                    }
                    shownHour = hourOfDay;
                    shownMinute = minute;
                }
            });
        }

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onTimeSet(layout, picker.getCurrentHour(), picker.getCurrentMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
