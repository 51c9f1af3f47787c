package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for AndroidUtilCode's ConvertUtils (library not served in a support-library version):
 * dp/sp to pixels with the app's display metrics, bytes to a decoded Bitmap, and a drawing of a view.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(float spValue) {
        float scaledDensity = Utils.getApp().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return (bytes == null || bytes.length == 0) ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Draws the view (background included) into a new bitmap of the view's size. */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }
}
