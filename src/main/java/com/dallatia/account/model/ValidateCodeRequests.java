/*
 * Gson request body asking for a validation code by email, with a language value from
 * AccountUtils.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.util.AccountUtils;

public final class ValidateCodeRequests {

    public static final class ValidateCodeBody {
        @SerializedName("Email")
        String email;
        @SerializedName("Language")
        String language;

        public ValidateCodeBody(String email) {
            this.email = email;
            // The language is read once when the body is built, not when it is sent.
            this.language = AccountUtils.getLanguage();
        }
    }
}
