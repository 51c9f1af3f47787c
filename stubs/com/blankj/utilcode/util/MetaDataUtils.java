package com.blankj.utilcode.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for AndroidUtilCode's MetaDataUtils (library not served in a support-library version):
 * reads an application-level meta-data value from the manifest.
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    /** The value of the application's meta-data {@code key} as a string, or "" when it is absent. */
    public static String getMetaDataInApp(String key) {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return "";
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
