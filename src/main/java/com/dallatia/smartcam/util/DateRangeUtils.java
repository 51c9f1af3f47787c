/*
 * Replaces the time part of a "date time" string with midnight or 23:59:59, so "D 14:05:00"
 * becomes "D 00:00:00" or "D 23:59:59". Text without a space gives "", and tokens after a second
 * space are dropped.
 */
package com.dallatia.smartcam.util;

public final class DateRangeUtils {
    public static String endOfDay(String time) {
        String[] timeArray = time.split(" ");
        if (timeArray.length < 2) {
            return "";
        }

        timeArray[1] = "23:59:59";
        return timeArray[0] + " " + timeArray[1];
    }

    public static String startOfDay(String time) {
        String[] timeArray = time.split(" ");
        if (timeArray.length < 2) {
            return "";
        }

        timeArray[1] = "00:00:00";
        return timeArray[0] + " " + timeArray[1];
    }
}
