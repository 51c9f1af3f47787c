/*
 * Keeps a one-way boolean preference: shouldShowGuide reads it, setGuideShown sets it, and nothing
 * here clears it.
 */
package com.dallatia.smartcam.ui.guide;

import android.content.Context;

import com.dallatia.common.prefs.PreferenceHelper;

/**
 * Decides whether the guide pages come between sign-in and the main screen. The guide is shown
 * until the user has paged through it once; GuidePagerActivity then stores "guideShown".
 */
public final class GuideDisplayChecker {

    static final String KEY_GUIDE_SHOWN = "guideShown";

    private GuideDisplayChecker() {
    }

    public static boolean shouldShowGuide(Context context) {
        // A missing key reads as false, so a fresh install shows the guide.
        return !PreferenceHelper.getBoolean(context, KEY_GUIDE_SHOWN, false);
    }

    static void setGuideShown(Context context) {
        PreferenceHelper.putBoolean(context, KEY_GUIDE_SHOWN, true);
    }
}
