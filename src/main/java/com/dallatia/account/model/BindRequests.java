/*
 * Gson request body for the bind call, serialized as
 * {"Params":{"GroupID":0,"Token":...,"LinkageInfo":{...}}}, with the device details taken from
 * DeviceInfo.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class BindRequests {
    public static final class BindBody {
        @SerializedName("Params")
        BindInfo params;

        public BindBody(BindInfo params) {
            this.params = params;
        }
    }

    public static final class BindInfo {
        /**
         * The constructor never sets this, so every bind request sends group 0.
         */
        @SerializedName("GroupID")
        int groupId = 0;
        @SerializedName("Token")
        String token;
        @SerializedName("LinkageInfo")
        DeviceInfo linkageInfo;

        public BindInfo(String token, DeviceInfo linkageInfo) {
            this.token = token;
            this.linkageInfo = linkageInfo;
        }
    }
}
