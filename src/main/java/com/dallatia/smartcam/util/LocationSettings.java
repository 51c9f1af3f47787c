/*
 * Sends the user to this app's system settings page to grant the location permission there.
 */
package com.dallatia.smartcam.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Where the user grants the location permission refused for good. */
public final class LocationSettings {

    private LocationSettings() {
    }

    /** Opens the app's page in the system settings. */
    public static void open(Activity activity) {
        // Without FLAG_ACTIVITY_NEW_TASK the settings page opens in the calling activity's task,
        // so Back returns to the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
