/*
 * Reads the height of the default display in pixels from its DisplayMetrics.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtil {
    public static int getScreenHeight(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
