package com.torlarix.iposassistant.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date-string, number-format and vibration helpers.
 */
public class NumberUtils {

    /**
     * Keeps only the digits: "2018年02月08日" and "2018-02-08" give "20180208".
     */
    public static String getNumber(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * yyyyMMdd to yyyy-MM-dd. Shorter text is returned as it is.
     */
    public static String getMyDate(String date) {
        if (date == null || date.length() < 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * yyyyMMdd to yyyy年MM月dd日. Shorter text is returned as it is.
     */
    public static String getDate(String date) {
        if (date == null || date.length() < 8) {
            return date;
        }
        return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
    }

    /**
     * The date the given number of days before date, both as yyyy年MM月dd日. Text that does not
     * parse is returned as it is.
     */
    public static String getBefordate(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, -days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Serial of PD/JC/TC bill numbers, 4 digits.
     */
    public static String getEndString(int lsh) {
        return String.format(Locale.US, "%04d", lsh);
    }

    /**
     * Serial of supplier inbound bill numbers, 3 digits.
     */
    public static String getEndString2(int lsh) {
        return String.format(Locale.US, "%03d", lsh);
    }

    /**
     * The largest of the numeric strings; 0 if there is none. Entries that are not numbers are
     * left out.
     */
    public static int getBestNumber(List<String> numbers) {
        int best = 0;
        for (String number : numbers) {
            try {
                int value = Integer.parseInt(number.trim());
                if (value > best) {
                    best = value;
                }
            } catch (Exception e) {
                // not a number
            }
        }
        return best;
    }

    /**
     * A number with 2 decimals ("12.5" gives "12.50"); null, "null" or text that is not a
     * number gives "0.00".
     */
    public static String getMyDouble2(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Vibrates for the given milliseconds (error feedback).
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
