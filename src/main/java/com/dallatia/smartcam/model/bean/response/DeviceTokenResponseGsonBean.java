/*
 * Parses a camera's getDeviceToken reply into an object whose data holds the device uuid and
 * account token, which can only be read through getters.
 */
package com.dallatia.smartcam.model.bean.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * A camera's reply to getDeviceToken: {"msgType":..,"data":{"uuid":..,"accountToken":..}}.
 */
public class DeviceTokenResponseGsonBean extends BaseGsonBean<DeviceTokenResponseGsonBean.ResponseParam> {

    /** Throws JsonSyntaxException on text that is no such reply. */
    public static DeviceTokenResponseGsonBean fromJson(String json) {
        // A new Gson is made per call; null or empty text yields null rather than an exception, so
        // check the result before reading data.
        return new Gson().fromJson(json, DeviceTokenResponseGsonBean.class);
    }

    /**
     * Gson fills these fields by reflection, and a key absent from the reply leaves its field
     * null.
     */
    public static class ResponseParam {
        @SerializedName("uuid")
        private String mUuid;
        @SerializedName("accountToken")
        private String mAccountToken;

        public String getUuid() {
            return mUuid;
        }

        public String getAccountToken() {
            return mAccountToken;
        }
    }
}
