package com.blankj.utilcode.util;

import android.content.res.Configuration;

/**
 * Stand-in for AndroidUtilCode's DeviceUtils (library not served in a support-library version): a
 * tablet is a device whose screen layout size is large or bigger.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isTablet() {
        int size = Utils.getApp().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
