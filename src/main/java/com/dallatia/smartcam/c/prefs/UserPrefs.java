/*
 * Static readers for three string preferences through PreferenceHelper.getString, under the keys
 * "UserName", "nextEvaluateTime" and "AppVersionName". Each passes an empty string as the default,
 * and the evaluate time is read as a string, not a number.
 */
package com.dallatia.smartcam.c.prefs;

import android.content.Context;

import com.dallatia.common.prefs.PreferenceHelper;

/**
 * 用户偏好
 */
public final class UserPrefs {
    /**
     * 用户名称
     */
    public static String getUserName(Context context) {
        return PreferenceHelper.getString(context, "UserName", "");
    }

    /**
     * 下一次评估时间
     */
    public static String getNextEvaluateTime(Context context) {
        return PreferenceHelper.getString(context, "nextEvaluateTime", "");
    }

    /**
     * 应用版本名称
     */
    public static String getAppVersionName(Context context) {
        return PreferenceHelper.getString(context, "AppVersionName", "");
    }
}
