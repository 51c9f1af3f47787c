/*
 * Orders dotted version strings part by part as numbers, so callers can test whether one version
 * is older, equal or newer than another.
 */
package com.dallatia.common.util;

/** Compares dotted version names such as "1.3.2". */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Negative when v1 is older than v2, 0 when equal, positive when newer. Parts are compared as
     * numbers ("1.10" is newer than "1.9"), a missing part counts as 0, and the digits leading a
     * part are its number ("2-beta" is 2).
     */
    public static int compare(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        // The loop runs over the longer array and pads the shorter side with 0, so "1.2" and
        // "1.2.0" compare equal.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        int end = 0;
        // Taking at most 18 digits keeps the parsed value below Long.MAX_VALUE, which has 19
        // digits, so parseLong cannot overflow. For "2-beta" the scan stops at '-', giving 2. A
        // part with no leading digit, such as "rc1", counts as 0.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
