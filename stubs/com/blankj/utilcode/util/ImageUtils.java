package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for AndroidUtilCode's ImageUtils (library not served in a support-library version): a
 * drawable resource as a Bitmap, and a Bitmap compressed into a file.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The drawable resource as a bitmap; a non-bitmap drawable is drawn at its intrinsic size. */
    public static Bitmap getBitmap(int resId) {
        Drawable drawable = ContextCompat.getDrawable(Utils.getApp(), resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap to {@code file} (created with its directory) at quality 100. */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled() || !FileUtils.createOrExistsFile(file.getPath())) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
