package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request;

/**
 * Result type of AccessTokenApi.getAccessToken; AccessToken holds the token value.
 */
public class ServerAccessToken {
    /**
     * access token值
     */
    public String AccessToken;
}
