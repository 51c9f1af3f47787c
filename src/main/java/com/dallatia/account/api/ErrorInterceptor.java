/*
 * Turns error responses from the account API into AccountException, which OkHttp hands to the
 * caller as an IOException. A 400 body is parsed with fastjson and mapped by its errorCode; 401
 * and 500 become fixed codes. Any other status, and any 400 without a recognized errorCode, passes
 * through unchanged, with a warning logged in the 400 cases.
 */
package com.dallatia.account.api;

import com.dallatia.account.error.AccountException;
import com.dallatia.common.log.Logger;

import okhttp3.Response;

public final class ErrorInterceptor extends BaseResponseInterceptor {
    @Override
    final Response checkResponse(@android.support.annotation.NonNull Response originalResponse, String body) throws AccountException {
        if (originalResponse.code() == 400) {
            com.alibaba.fastjson.JSONObject map = com.alibaba.fastjson.JSON.parseObject(body);
            if (!map.containsKey("errorCode")) {
                Logger.warn("HandleErrorInterceptor", "UnKnown error, body: %s", body);
                return originalResponse;
            }
            String errorCode = map.getString("errorCode");
            // These codes are thrown with the code alone and no message. For example, the body
            // {"errorCode":"NotSuchUser"} becomes AccountException("NotSuchUser").
            if ("EmailHasRegist".equals(errorCode)
                    || "ValidateCodeInvalid".equals(errorCode)
                    || "NotSuchEmail".equals(errorCode)
                    || "NotSuchUser".equals(errorCode)
                    || "DeviceHasAdd".equals(errorCode)
                    || "DevicesNotBelongTheUser".equals(errorCode)) {
                throw new AccountException(errorCode);
            } else if ("Interval".equals(errorCode)
                    || "InvalidParam".equals(errorCode)
                    || "InvalidToken".equals(errorCode)) {
                // This group also carries the server's errorMessage, which getString returns as
                // null when the body has no such key.
                String msg = map.getString("errorMessage");
                throw new AccountException(errorCode, msg);
            } else {
                Logger.warn("HandleErrorInterceptor", "UnKnown errorCode [%s], body: %s", errorCode, body);
                return originalResponse;
            }
        } else if (originalResponse.code() == 401) {
            Logger.error("HandleErrorInterceptor", "Got en 401 Error");
            throw new AccountException("Unauthorized");
        } else if (originalResponse.code() == 500) {
            throw new AccountException("InternalServerError", "Internal Server Error");
        }
        return originalResponse;
    }
}
