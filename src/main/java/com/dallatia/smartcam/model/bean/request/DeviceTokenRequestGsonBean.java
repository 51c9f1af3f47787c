/*
 * Request with an empty parameter object that asks a camera for its device token.
 */
package com.dallatia.smartcam.model.bean.request;

/**
 * Asks a camera for its uuid and the token that binds it to an account:
 * {"msgType":"getDeviceToken","data":{}}. The reply is a DeviceTokenResponseGsonBean.
 */
public class DeviceTokenRequestGsonBean extends RequestGsonBean<DeviceTokenRequestGsonBean.RequestParam> {

    public DeviceTokenRequestGsonBean() {
        // Only the message type is fixed here, and the data is left unset.
        setMsgType("getDeviceToken");
    }

    /** The request carries no parameters. */
    public static class RequestParam {
    }
}
