package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request;

import retrofit2.http.Header;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * Calls api/Mobile/GetAccessToken with the same three annotated values as PushApi.deleteToken;
 * the reply is read as ServerAccessToken.
 */
public interface AccessTokenApi {

    /**
     * 获取server access token
     */
    @POST("api/Mobile/GetAccessToken")
    Observable<ServerAccessToken> requestAccessToken(
            @Header("host") String host,
            @Header("Authorization") String authorization,
            @Header("X-RS-Request-ID") String xRsRequestId
    );

}
