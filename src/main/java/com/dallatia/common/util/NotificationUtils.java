/*
 * Asks the support NotificationManagerCompat whether notifications are enabled for the app of the
 * given Context.
 */
package com.dallatia.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/** Whether the user lets the app post notifications. */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static boolean areEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
