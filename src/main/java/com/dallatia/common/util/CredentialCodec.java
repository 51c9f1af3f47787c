/*
 * Parses Basic authorization values into user and password, and looks up string resources through
 * Utils.getApp. decode and decodeResource only forward to decodeFromCredentials and getString.
 */
package com.dallatia.common.util;

import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.nio.charset.StandardCharsets;

/**
 * Splits an HTTP Basic credential ("Basic " + base64 of "user:password") into user and password,
 * and reads the app's string resources.
 */
public final class CredentialCodec {

    private CredentialCodec() {
    }

    /** {user, password}, or null when the value is no Basic credential. */
    public static String[] decodeFromCredentials(String credentials) {
        // The scheme is matched case-insensitively, so "basic " passes too; the rest is trimmed
        // before Base64 decoding.
        if (credentials == null || !credentials.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.decode(credentials.substring(6).trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        // Only the first colon splits, so "user:pa:ss" gives user and pa:ss; a pair without a
        // colon gives null.
        return colon < 0 ? null : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
    }

    public static String[] decode(String credentials) {
        return decodeFromCredentials(credentials);
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    public static String decodeResource(int resId) {
        return getString(resId);
    }
}
