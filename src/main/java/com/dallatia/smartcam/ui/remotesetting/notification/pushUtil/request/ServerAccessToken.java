package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request;

/**
 * Result type of AccessTokenApi.requestAccessToken; AccessToken holds the token value.
 */
public class ServerAccessToken {
    /**
     * access token值
     */
    public String AccessToken;
}
