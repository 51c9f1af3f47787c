/*
 * Gives screens that show video frames the drawable resource to display while no frame is
 * available yet.
 */
package com.dallatia.common.util;

import android.content.Context;

import com.dallatia.smartcam.R;

/** Resources shared by screens that show video frames. */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The picture shown in place of a video frame that is not there yet (the file list's thumbnail). */
    public static int getPlaceholderResId(Context context) {
        return R.drawable.ic_thumbnails;
    }
}
