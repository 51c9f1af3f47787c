/*
 * Decodes a bitmap resource through the Resources of the application that Utils.getApp returns, so
 * no Context is passed in.
 */
package com.dallatia.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;

/** Loads pictures from the app's resources. */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** null when the resource is no bitmap. */
    public static Bitmap load(int resId) {
        return BitmapFactory.decodeResource(Utils.getApp().getResources(), resId);
    }
}
