package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Stand-in for AndroidUtilCode's AppUtils (library not served in a support-library version):
 * foreground state from the activities {@link Utils} follows, package name and version name from the
 * PackageManager, and an exit that finishes every activity and ends the process.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppForeground() {
        return Utils.isForeground();
    }

    /** Finishes all activities, then kills the app's own process. */
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getAppVersionName() {
        try {
            String name = Utils.getApp().getPackageManager()
                    .getPackageInfo(getAppPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
