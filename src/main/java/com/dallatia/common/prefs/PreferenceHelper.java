/*
 * Thin wrappers over the default shared preferences. Getters read with a caller default; setters
 * open an editor per call and commit with apply, which updates memory at once and writes to disk
 * in the background.
 */
package com.dallatia.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings, all in the application's default shared preferences. */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context makes every caller reach the same preferences,
        // whatever Context it passes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long, Float or String under its own type; anything else as its text. */
    public static void put(Context context, String key, Object value) {
        // Each type goes to its matching put, so the value must later be read with the same type:
        // a Long stored here and read with getInt throws ClassCastException. A Double falls to the
        // text branch. null goes through putString, which removes the key.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
