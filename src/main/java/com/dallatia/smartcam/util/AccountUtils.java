/*
 * Supplies the account server with the phone's language, read from the default locale at each
 * call.
 */
package com.dallatia.smartcam.util;

import java.util.Locale;

/** What the account server is told about the user. */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** The language of the phone, as the two-letter ISO code the server takes, e.g. "en" or "ko". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
