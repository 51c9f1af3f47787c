/*
 * Gson request body for the change-password call, sending only the new password under
 * "NewPassword".
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class ChangePasswordRequests {

    public static final class ChangePasswordBody {
        @SerializedName("NewPassword")
        String newPassword;

        public ChangePasswordBody(String newPassword) {
            this.newPassword = newPassword;
        }
    }
}
