/*
 * Maps a boolean to VISIBLE or GONE, so hidden views free their layout space.
 */
package com.dallatia.smartcam.base;

import android.view.View;

public final class ViewUtils {

    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
