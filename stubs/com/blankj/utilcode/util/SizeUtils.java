package com.blankj.utilcode.util;

/**
 * Stand-in for AndroidUtilCode's SizeUtils (library not served in a support-library version).
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
