/*
 * Builds the push query request, whose single parameter is the access token identifying the
 * subscription to look up.
 */
package com.dallatia.smartcam.model.bean.request;

import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.model.bean.SubDataBean;

/**
 * Asks the camera for its push filter and defaults; the reply is an RSPushQueryResponseBean.
 * Sent as {"msgType":"RSPush","data":{"SubType":"Query","Token":..}}.
 */
public class RSPushQueryRequestBean extends RequestGsonBean<RSPushQueryRequestBean.RequestParam> {

    public RSPushQueryRequestBean(RequestParam param) {
        setMsgType("RSPush");
        // The parameter object is attached as given, so its token must be set first.
        setData(param);
    }

    public static class RequestParam extends SubDataBean {
        /**
         * The capitalized JSON key is what the camera expects, not the Java field name.
         */
        @SerializedName("Token")
        private String mToken;

        public RequestParam() {
            // Fixing the SubType in the constructor means this parameter can only form a query.
            super("Query");
        }

        public String getToken() {
            return mToken;
        }

        public void setToken(String token) {
            mToken = token;
        }
    }
}
