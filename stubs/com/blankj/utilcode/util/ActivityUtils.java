package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidUtilCode's ActivityUtils (library not served in a support-library version):
 * starts activities from the top activity (or from the Application with FLAG_ACTIVITY_NEW_TASK when
 * none is alive), and reads the activity list kept by {@link Utils}.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        Context context = getTopActivityOrApp();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = getTopActivityOrApp();
        startActivity(new Intent(context, clz));
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : Utils.getActivityList()) {
            if (activity.getClass().equals(clz)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every activity that is alive, the newest first. */
    public static void finishAllActivities() {
        List<Activity> activities = new ArrayList<>(Utils.getActivityList());
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }

    public static List<Activity> getActivityList() {
        return Utils.getActivityList();
    }

    private static Context getTopActivityOrApp() {
        Activity top = Utils.getTopActivity();
        return top != null ? top : Utils.getApp();
    }
}
