/*
 * Tracks when an evaluation becomes due. saveTrialEndTime stores a deadline string, and
 * isEvaluationExpired resets that deadline on version changes and then compares it with the
 * current time, unless the stored switch-off flag is set.
 */
package com.dallatia.smartcam.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.VersionUtils;
import com.dallatia.smartcam.c.prefs.UserPrefs;

import java.util.concurrent.TimeUnit;

public final class EvaluateUtils {

	/**
	 * 初始化试用Evaluate到期时间，默认14天
	 */
	public static void saveTrialEndTime(Context context) {

		// The meta-data value is in whole days; a missing or empty one falls back to 14 days.
		String metaTrialPeriod = com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("trialPeriod");
		long trialPeriod;

		if (TextUtils.isEmpty(metaTrialPeriod)) {
				trialPeriod =TimeUnit.DAYS.toMillis(14L);//14*24*60*60*1000
		} else {

			try {
					// A non-numeric value such as "ten" lands in the catch below and also gets 14
					// days; "30" gives 2,592,000,000 ms.
					trialPeriod = TimeUnit.DAYS.toMillis(Integer.valueOf(metaTrialPeriod));//meta-data
			} catch (NumberFormatException e) {
				Logger.error("EvaluateUtils", "NumberFormatException, metaTrialPeriod: %s", metaTrialPeriod);
				trialPeriod = TimeUnit.DAYS.toMillis(14L);

			}
		}

		PreferenceHelper.put(
				context,
				"nextEvaluateTime",
				com.blankj.utilcode.util.TimeUtils.millis2String(com.blankj.utilcode.util.TimeUtils.getNowMills() + trialPeriod));
	}

	public static boolean isEvaluationExpired(Activity activity) {
		boolean isEvaluateSwitchOff = PreferenceHelper.getBoolean(activity.getApplicationContext(), "evaluateState", false);
		String oldVersionName = UserPrefs.getAppVersionName(activity.getApplicationContext());
		String newVersionName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
		String evaluateVersion = com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("evaluateVersion");

		// Without "evaluateVersion" meta-data the result is always false and no preference is
		// written.
		if (TextUtils.isEmpty(evaluateVersion)) {
			return false;
		}

		if (!newVersionName.equals(oldVersionName)) {
			// A first run, or an upgrade from a version below evaluateVersion, clears the
			// switch-off flag and starts a new trial. With evaluateVersion "2.0", an old "1.5"
			// resets, while an old "2.1" restarts the trial only if the flag is not set.
			if(TextUtils.isEmpty(oldVersionName) || VersionUtils.compare(oldVersionName, evaluateVersion) < 0) {
				isEvaluateSwitchOff = false;
				saveTrialEndTime(activity.getApplicationContext());
			} else if(!isEvaluateSwitchOff){
				saveTrialEndTime(activity.getApplicationContext());
			}

			PreferenceHelper.put(activity.getApplicationContext(), "AppVersionName", newVersionName);
			PreferenceHelper.put(activity.getApplicationContext(), "evaluateState", isEvaluateSwitchOff);
		}

		String nextEvaluateTime = UserPrefs.getNextEvaluateTime(activity.getApplicationContext());
		long nextEvaluateTimeLong = com.blankj.utilcode.util.TimeUtils.string2Millis(nextEvaluateTime);

		// True only when the flag is clear and the current time has reached the stored deadline.
		return !isEvaluateSwitchOff && com.blankj.utilcode.util.TimeUtils.getNowMills() >= nextEvaluateTimeLong;
	}

}
