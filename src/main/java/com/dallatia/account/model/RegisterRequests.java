/*
 * Gson request body for registration, sending the email, the password and a validation code under
 * capitalized keys, e.g. {"Email":...,"Password":...,"ValidateCode":...}.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class RegisterRequests {

    public static final class RegisterBody {
        @SerializedName("Email")
        String email;

        @SerializedName("Password")
        String password;

        @SerializedName("ValidateCode")
        String validateCode;

        public RegisterBody(String email, String password, String validateCode) {
            this.email = email;
            this.password = password;
            this.validateCode = validateCode;
        }
    }
}
