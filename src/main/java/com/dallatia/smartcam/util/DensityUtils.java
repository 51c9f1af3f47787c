/*
 * Converts dp to whole pixels, reading the display density once into the static density field and
 * rounding by adding 0.5 before truncating: density 2.75 and 10 dp give 28.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DensityUtils {
    public static float density;

    public static int dpToPx(Context context, int dp) {
        if (density == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            density = displayMetrics.density;
        }
        return (int) (density * dp + 0.5);
    }

}
