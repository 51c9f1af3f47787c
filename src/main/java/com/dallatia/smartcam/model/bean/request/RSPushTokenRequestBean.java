/*
 * Builds the request that registers the phone's push token with the camera, whose SubType is fixed
 * to Token.
 */
package com.dallatia.smartcam.model.bean.request;

import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.model.bean.SubDataBean;

/**
 * Hands the camera the phone's push token; the reply is an RSPushTokenResponseBean carrying the camera's access token.
 * Sent as {"msgType":"RSPush","data":{"SubType":"Token","Token":..}}.
 */
public class RSPushTokenRequestBean extends RequestGsonBean<RSPushTokenRequestBean.RequestParam> {

    public RSPushTokenRequestBean(RequestParam param) {
        setMsgType("RSPush");
        // The parameter is attached as given, so its token must be set beforehand.
        setData(param);
    }

    public static class RequestParam extends SubDataBean {
        /**
         * Here Token carries the phone's token, while the query and unsubscribe requests send the
         * camera's access token under the same key.
         */
        @SerializedName("Token")
        private String mToken;

        public RequestParam() {
            // The SubType is set once by the constructor.
            super("Token");
        }

        public String getToken() {
            return mToken;
        }

        public void setToken(String token) {
            mToken = token;
        }
    }
}
