/*
 * Builds the request that ends a push subscription, whose only parameter is the access token.
 */
package com.dallatia.smartcam.model.bean.request;

import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.model.bean.SubDataBean;

/**
 * Ends the push subscription of the access token.
 * Sent as {"msgType":"RSPush","data":{"SubType":"Unsubscribe","Token":..}}.
 */
public class RSPushUnsubscribeRequestBean extends RequestGsonBean<RSPushUnsubscribeRequestBean.RequestParam> {

    public RSPushUnsubscribeRequestBean(RequestParam param) {
        setMsgType("RSPush");
        // The parameter is attached as given, so its token must already be set.
        setData(param);
    }

    public static class RequestParam extends SubDataBean {
        /**
         * The capitalized key matches what the camera reads.
         */
        @SerializedName("Token")
        private String mToken;

        public RequestParam() {
            // The SubType is fixed by the constructor.
            super("Unsubscribe");
        }

        public String getToken() {
            return mToken;
        }

        public void setToken(String token) {
            mToken = token;
        }
    }
}
