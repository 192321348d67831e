package com.torlarix.iposassistant.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current-date strings and date/timestamp conversion. Dates are yyyy-MM-dd, date-times
 * yyyy-MM-dd HH:mm:ss; timestamps are epoch seconds, as the server's rq.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.SSS (parseable by getStringToDate).
     */
    public static String getCurrentDate1() {
        return format("yyyy-MM-dd HH:mm:ss.SSS", new Date());
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentDate2() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getCurrentDateDBYear() {
        return format("yyyy", new Date());
    }

    public static String getCurrentDateDBMonth() {
        return format("MM", new Date());
    }

    /**
     * Now as HHmmss, usable as a folder name.
     */
    public static String getCurrentDateSecond() {
        return format("HHmmss", new Date());
    }

    /**
     * Milliseconds to yyyy-MM-dd.
     */
    public static String getDateToString(long milliseconds) {
        return format("yyyy-MM-dd", new Date(milliseconds));
    }

    /**
     * yyyy-MM-dd HH:mm:ss to epoch seconds as text. Text that does not parse is returned as it
     * is (for example a value that already is a timestamp).
     */
    public static String getStringToDate(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
