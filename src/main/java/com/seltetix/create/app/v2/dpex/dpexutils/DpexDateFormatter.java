package com.seltetix.create.app.v2.dpex.dpexutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the times of the DPEX tracking answer. They come as "yyyy-MM-dd HH:mm:ss" and are shown as
 * "dd MMM yyyy hh:mm a" (status time), "dd MMM yyyy" (event date) and "hh:mm a" (event time).
 * A time that does not parse is shown as it came.
 */
public class DpexDateFormatter {

    private static final String DPEX_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_TIME_FORMAT = "dd MMM yyyy hh:mm a";
    private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";
    private static final String DISPLAY_TIME_FORMAT = "hh:mm a";

    private static String format(String dateTime, String displayFormat) {
        try {
            return new SimpleDateFormat(displayFormat, Locale.ENGLISH)
                    .format(new SimpleDateFormat(DPEX_DATE_TIME_FORMAT, Locale.ENGLISH).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * @return the date and time a shipment status was reached
     */
    public static String convertDateToServerFormat(String dateTime) {
        return format(dateTime, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * @return the date of a tracking event
     */
    public static String getDate(String dateTime) {
        return format(dateTime, DISPLAY_DATE_FORMAT);
    }

    /**
     * @return the time of day of a tracking event
     */
    public static String getTimeFromDate(String dateTime) {
        return format(dateTime, DISPLAY_TIME_FORMAT);
    }
}
