/*
 * Gson request body for the modify-device call, nested like the bind request but naming the device
 * by UUID instead of by a token.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class ModifyDeviceRequests {
    public static final class ModifyDeviceBody {
        @SerializedName("Params")
        ModifyDeviceInfo params;

        public ModifyDeviceBody(ModifyDeviceInfo params) {
            this.params = params;
        }
    }

    public static final class ModifyDeviceInfo {
        /**
         * The constructor never sets this, so every modify request sends GroupID 0.
         */
        @SerializedName("GroupID")
        int groupId = 0;
        @SerializedName("UUID")
        String uuid;
        @SerializedName("LinkageInfo")
        DeviceInfo linkageInfo;

        public ModifyDeviceInfo(String uuid, DeviceInfo linkageInfo) {
            this.uuid = uuid;
            this.linkageInfo = linkageInfo;
        }
    }
}
