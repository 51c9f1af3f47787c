/*
 * Converts between millis and "yyyy-MM-dd HH:mm:ss" text through blankj TimeUtils, and most
 * methods build a new English SimpleDateFormat per call. shiftBySeconds alone reuses the static
 * timeFormat and switches its time zone between UTC and the default during each call.
 */
package com.dallatia.smartcam.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeUtils {
    /**
     * The time zone is left at the default after a successful shift and at UTC after a failed
     * parse, so shiftBySeconds sets it again before every parse.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String now() {
        return com.blankj.utilcode.util.TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
    }

    public static String startOfToday() {
        // Today's date followed by a literal midnight, e.g. "D 00:00:00".
        return com.blankj.utilcode.util.TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)) + " 00:00:00";
    }

    public static String formatMillis(long millis) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
    }

    public static String formatMillisAlt(long millis) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
    }

    public static String formatWith(long millis, DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, format);
    }

    public static long parseTime(String time) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
    }

    public static long parseWith(String time, DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, format);
    }

    /**
     * Reads the formatted local time of {@code time} as UTC, shifts it back by
     * {@code timeZoneOffset} seconds and returns the result as local millis.
     */
    public static long shiftBySeconds(long time, String timeZoneOffset) {
        // The parse succeeds only if TimeUtils' default output matches timeFormat; on
        // ParseException tempDate stays null and time is returned unchanged.
        Date tempDate = null;

        try {
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            tempDate = timeFormat.parse(com.blankj.utilcode.util.TimeUtils.millis2String(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (null != tempDate) {
            timeFormat.setTimeZone(TimeZone.getDefault());
            // The net result is time plus the device's UTC offset minus timeZoneOffset seconds: on
            // a UTC+8 device with "3600" the value grows by 7 hours. A non-numeric offset throws
            // NumberFormatException here.
            time = com.blankj.utilcode.util.TimeUtils.string2Millis(timeFormat.format(new Date(tempDate.getTime() - Integer.parseInt(timeZoneOffset) * 1000)));
        }

        return time;
    }

}
