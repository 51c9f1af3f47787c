package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for AndroidUtilCode's TimeUtils (library not served in a support-library version). The
 * default pattern is "yyyy-MM-dd HH:mm:ss" in the default locale and time zone; string2Millis
 * gives -1 for text the format cannot parse.
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    private static DateFormat getDefaultFormat() {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString(DateFormat format) {
        return millis2String(getNowMills(), format);
    }

    public static String millis2String(long millis) {
        return millis2String(millis, getDefaultFormat());
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static long string2Millis(String time) {
        return string2Millis(time, getDefaultFormat());
    }

    public static long string2Millis(String time, DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** True when {@code millis} falls on today's date in the default time zone. */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
