/*
 * Gson shapes for the GetDevList response: a DevList array whose items each pair a device UUID
 * with its DeviceInfo.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DeviceListResponses {
    public static final class DeviceListBody {
        /**
         * Gson leaves this null when the response has no DevList key.
         */
        @SerializedName("DevList")
        public List<DeviceItem> devList;
    }

    public static final class DeviceItem {
        @SerializedName("UUID")
        public String uuid;

        @SerializedName("LinkageInfo")
        public DeviceInfo linkageInfo;
    }
}
