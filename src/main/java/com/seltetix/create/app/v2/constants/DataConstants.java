package com.seltetix.create.app.v2.constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time formats of the booking forms (appointment, reservation, food order pickup).
 * Dates are shown as dd-MM-yyyy, times as hh:mm AM/PM; the server takes yyyy-MM-dd and HH:mm.
 */
public class DataConstants {

    public static final String DISPLAY_DATE_FORMAT = "dd-MM-yyyy";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DISPLAY_TIME_FORMAT = "hh:mm a";
    public static final String SERVER_TIME_FORMAT = "HH:mm";

    /**
     * @param day            day of month
     * @param month          month as given by the date picker (0 = January)
     * @param year           year
     * @param isServerFormat true for yyyy-MM-dd, false for the shown dd-MM-yyyy
     */
    public static String format_date(int day, int month, int year, boolean isServerFormat) {
        Calendar calendar = Calendar.getInstance();
        // Cleared first so the fields that are not set are zero rather than the current time.
        calendar.clear();
        // month is 0-based here, as the date picker gives it.
        calendar.set(year, month, day);
        // Locale.ENGLISH keeps the digits and AM/PM marks the same on every device.
        return new SimpleDateFormat(isServerFormat ? SERVER_DATE_FORMAT : DISPLAY_DATE_FORMAT, Locale.ENGLISH)
                .format(calendar.getTime());
    }

    /**
     * @param hourOfDay 0-23
     * @param minute    0-59
     * @param second    0-59
     * @param is12Hour  true for hh:mm AM/PM, false for HH:mm
     */
    public static String format_time(int hourOfDay, int minute, int second, boolean is12Hour) {
        Calendar calendar = Calendar.getInstance();
        // Clears the date as well; only the time fields reach the output.
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // Example: hour 14, minute 5 gives "02:05 PM" in 12-hour form and "14:05" otherwise.
        return new SimpleDateFormat(is12Hour ? DISPLAY_TIME_FORMAT : SERVER_TIME_FORMAT, Locale.ENGLISH)
                .format(calendar.getTime());
    }

    /**
     * Converts a shown date (dd-MM-yyyy) to yyyy-MM-dd; returns the value unchanged when it is not a shown date.
     */
    public static String getDateinYYYYMMDD(String date) {
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH);
            // Strict parse, so a day such as 32 is rejected and the value returned unchanged
            // instead of rolling into the next month.
            displayFormat.setLenient(false);
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH)
                    .format(displayFormat.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Converts a shown time (hh:mm AM/PM) to HH:mm; returns the value unchanged when it is not a shown time.
     */
    public static String convertTo24HoursFormat(String time) {
        try {
            // Example: "02:05 PM" gives "14:05".
            return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.ENGLISH)
                    .format(new SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.ENGLISH).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
