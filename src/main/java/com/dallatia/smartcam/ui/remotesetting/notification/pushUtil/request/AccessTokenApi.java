package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request;

import c.b.i;
import c.b.o;

import io.a.f_2;

/**
 * Calls api/Mobile/GetAccessToken with the same three annotated values as PushApi.deleteDevice;
 * the reply is read as ServerAccessToken.
 */
public interface AccessTokenApi {

    /**
     * 获取server access token
     */
    @o(a = "api/Mobile/GetAccessToken")
    f_2<ServerAccessToken> getAccessToken(
            @i(a = "host") String host,
            @i(a = "Authorization") String authorization,
            @i(a = "X-RS-Request-ID") String xRsRequestId
    );

}
