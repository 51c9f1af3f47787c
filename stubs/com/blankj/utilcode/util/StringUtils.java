package com.blankj.utilcode.util;

/**
 * Stand-in for AndroidUtilCode's StringUtils (library not served in a support-library version).
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static String getString(int id) {
        return Utils.getApp().getResources().getString(id);
    }
}
