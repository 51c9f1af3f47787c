package com.blankj.utilcode.util;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for AndroidUtilCode's PathUtils (library not served in a support-library version): the
 * absolute paths of the public Pictures/Movies folders and of the app's own external cache/files
 * folders, or "" when external storage is not mounted; the app's files folder is null then, as its
 * callers test for before they show their storage message.
 */
public final class PathUtils {

    private PathUtils() {
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String absolutePath(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }

    public static String getExternalPicturesPath() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        return absolutePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    public static String getExternalMoviesPath() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        return absolutePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
    }

    public static String getExternalAppCachePath() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        return absolutePath(Utils.getApp().getExternalCacheDir());
    }

    public static String getExternalAppFilesPath() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        return absolutePath(Utils.getApp().getExternalFilesDir(null));
    }
}
