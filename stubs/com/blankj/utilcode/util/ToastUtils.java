package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for AndroidUtilCode's ToastUtils (library not served in a support-library version): shows
 * a real android.widget.Toast on the main thread, cancelling the one shown before.
 */
public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }
}
