package com.blankj.utilcode.util;

import android.os.Environment;

/**
 * Stand-in for AndroidUtilCode's SDCardUtils (library not served in a support-library version).
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
