/*
 * Gson request body for the reset-password call: the email plus a language value taken from
 * AccountUtils when the body is built.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.util.AccountUtils;

public final class ResetPasswordRequests {

    public static final class ResetPasswordBody {
        @SerializedName("Email")
        String email;
        @SerializedName("Language")
        String language;

        public ResetPasswordBody(String email) {
            this.email = email;
            // The language is read once at construction, so a body built earlier keeps the value
            // of that moment.
            this.language  = AccountUtils.getLanguage();
        }
    }
}
