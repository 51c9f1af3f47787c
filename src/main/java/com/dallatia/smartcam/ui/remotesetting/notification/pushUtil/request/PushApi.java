/*
 * Retrofit interface whose deleteToken posts to api/Mobile/DeleteDevice with host, Authorization
 * and X-RS-Request-ID headers and emits the raw response body through an RxJava Observable.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request;

import retrofit2.http.Header;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface PushApi {

    /**
     * 删除server token
     */
    @POST("api/Mobile/DeleteDevice")
    Observable<ResponseBody> deleteToken(
            @Header("host") String host,
            @Header("Authorization") String authorization,
            @Header("X-RS-Request-ID") String xRsRequestId
    );

}
