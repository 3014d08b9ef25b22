/*
 * Replaces com.fourmob.datetimepicker.date.DatePickerDialog (the fourmob datetimepicker library, not served
 * here): a date picker shown with an android.app.FragmentManager that hands the picked date to its
 * OnDateSetListener. It hands on to the platform's android.app.DatePickerDialog; setYearRange limits the
 * picker to those years, and setCloseOnSingleTapDay(true) takes a tap on a day as the choice.
 */
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private int minYear = -1;
    private int maxYear = -1;
    private boolean closeOnSingleTapDay;

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day,
                                               boolean vibrate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.callBack = onDateSetListener;
        datePickerDialog.year = year;
        datePickerDialog.month = month;
        datePickerDialog.day = day;
        return datePickerDialog;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        callBack.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                    }
                }, year, month, day);
        final DatePicker picker = dialog.getDatePicker();
        if (minYear != -1) {
            Calendar min = Calendar.getInstance();
            min.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
            picker.setMinDate(min.getTimeInMillis());
            Calendar max = Calendar.getInstance();
            max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
            picker.setMaxDate(max.getTimeInMillis());
        }
        if (closeOnSingleTapDay) {
            // a change within the shown year is a tap on a day; a change of year is not
            picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(),
                    new DatePicker.OnDateChangedListener() {
                        private int shownYear = picker.getYear();

                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                            if (year != shownYear) {
                                shownYear = year;
                                return;
                            }
                            callBack.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                            dismiss();
                        }
                    });
        }
        return dialog;
    }
}
