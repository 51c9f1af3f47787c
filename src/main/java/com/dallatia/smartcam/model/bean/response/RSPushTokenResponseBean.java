/*
 * Parses the camera's reply to an RSPush Token request into an object whose data holds a single
 * access token string.
 */
package com.dallatia.smartcam.model.bean.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * The camera's reply to an RSPush Token request: {"msgType":..,"data":{"AccessToken":..}}.
 */
public class RSPushTokenResponseBean extends BaseGsonBean<RSPushTokenResponseBean.ResponseParam> {

    /** Throws JsonSyntaxException on text that is no such reply. */
    public static RSPushTokenResponseBean fromJson(String json) {
        // Null or empty text yields null rather than throwing, so check the result before reading
        // data.
        return new Gson().fromJson(json, RSPushTokenResponseBean.class);
    }

    public static class ResponseParam {
        @SerializedName("AccessToken")
        private String mAccessToken;

        public String getAccessToken() {
            return mAccessToken;
        }
    }
}
