package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for AndroidUtilCode's Utils (library not served in a support-library version): keeps the
 * Application given to init(), and follows the app's activities through ActivityLifecycleCallbacks,
 * so ActivityUtils and AppUtils can answer with the activity list, the top activity and whether the
 * app is in the foreground.
 */
public final class Utils {

    private static Application sApp;

    private static final ActivityTracker TRACKER = new ActivityTracker();

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || app == sApp) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(TRACKER);
        }
        TRACKER.clear();
        sApp = app;
        app.registerActivityLifecycleCallbacks(TRACKER);
    }

    public static Application getApp() {
        return sApp;
    }

    /** Activities alive, oldest first; the last one is the one most recently resumed or created. */
    static LinkedList<Activity> getActivityList() {
        return TRACKER.activities;
    }

    static Activity getTopActivity() {
        List<Activity> activities = TRACKER.activities;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    static boolean isForeground() {
        return TRACKER.started > 0;
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        final LinkedList<Activity> activities = new LinkedList<>();
        int started;

        void clear() {
            activities.clear();
            started = 0;
        }

        private void moveToTop(Activity activity) {
            activities.remove(activity);
            activities.addLast(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started > 0) {
                started--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
