package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request;

import c.b.i;
import c.b.o;

import io.a.f_2;

import okhttp3.ResponseBody;

/**
 * Calls api/Mobile/DeleteDevice with host, Authorization and request id as annotated parameters;
 * the reply comes back as a raw ResponseBody.
 */
public interface PushApi {

    /**
     * 删除server token
     */
    @o(a = "api/Mobile/DeleteDevice")
    f_2<ResponseBody> deleteDevice(
            @i(a = "host") String host,
            @i(a = "Authorization") String authorization,
            @i(a = "X-RS-Request-ID") String xRsRequestId
    );

}
