package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for Jaeger's StatusBarUtil (library not served): colours the status bar, darkened by
 * {@code statusBarAlpha} (0 to 255), and switches its icons between dark (light mode) and light
 * (dark mode).
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Below Lollipop this stub leaves the status bar alone, whereas StatusBarUtil on KitKat
        // makes the bar translucent and lays its own coloured view under it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    /** Dark status-bar icons, for a light status-bar colour. */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light status-bar icons, for a dark status-bar colour. */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Lays black at {@code alpha}/255 over the opaque colour. */
    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color | 0xff000000;
        }
        float keep = 1 - Math.min(alpha, 255) / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.argb(255, red, green, blue);
    }
}
