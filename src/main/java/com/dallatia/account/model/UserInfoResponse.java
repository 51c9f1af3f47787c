/*
 * Gson target for the GetInfo response, holding email, user ID and custom data. Only userId is
 * public; the other fields can be seen only through toString.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class UserInfoResponse {

    public static final class UserInfo {
        @SerializedName("Email")
        String email;

        @SerializedName("UserID")
        public String userId;
        @SerializedName("CustomData")
        String customData;

        @Override
        public final String toString() {
            // Prints all three fields, so logging a UserInfo also logs its email and custom data.
            return "UserInfo{" +
                    "userId='" + userId + '\'' +
                    ", email='" + email + '\'' +
                    ", customData='" + customData + '\'' +
                    '}';
        }
    }
}
