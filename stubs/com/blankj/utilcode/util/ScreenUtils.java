package com.blankj.utilcode.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Stand-in for AndroidUtilCode's ScreenUtils (library not served in a support-library version): the
 * real size of the default display and the current orientation.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static Point getRealSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm == null) {
            point.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
            point.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    public static boolean isLandscape() {
        return Utils.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return Utils.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
