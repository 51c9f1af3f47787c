/*
 * Reports whether the device's active network is connected. The two other methods return the same
 * answer under other names.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a connected network. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        // The service is taken from the application context, so the activity context passed in is
        // not kept.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With no manager, no active network or a network that is not yet connected, the result is
        // false.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
