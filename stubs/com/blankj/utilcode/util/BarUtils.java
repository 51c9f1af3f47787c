package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Stand-in for AndroidUtilCode's BarUtils (library not served in a support-library version): the
 * status bar height from the framework's status_bar_height dimension.
 */
public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
