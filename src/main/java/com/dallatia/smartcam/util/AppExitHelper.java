/*
 * Sends the user to the system settings page for this app, so a permission that can no longer be
 * requested in the app can be granted there.
 */
package com.dallatia.smartcam.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Leaving the app for the system, when the app cannot go on without a permission the user has
 * refused for good.
 */
public final class AppExitHelper {

    private AppExitHelper() {
    }

    /** Opens the app's page in the system settings, where its permissions can be granted. */
    public static void logout(Activity activity) {
        // The package URI picks this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // The settings screen starts as a new task, separate from the app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
