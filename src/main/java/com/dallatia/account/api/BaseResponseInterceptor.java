/*
 * Lets an OkHttp interceptor inspect each response body as text before the caller reads it.
 * intercept proceeds with the request, buffers the body, inflates it when it is gzip-encoded, and
 * decodes it. It then hands the response and the string to checkResponse, where subclasses such as
 * ErrorInterceptor either return a response or throw.
 */
package com.dallatia.account.api;

import android.support.annotation.NonNull;

import okio.GzipSource;

import com.dallatia.account.error.AccountException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseResponseInterceptor implements Interceptor {
    abstract Response checkResponse(@NonNull Response originalResponse, String body) throws AccountException;

    @NonNull
    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null)
            return response;
        long contentLength = responseBody.contentLength();
        okio.BufferedSource source = responseBody.source();
        // The whole body is buffered rather than read, so the original source keeps its bytes and
        // the caller can still consume them after checkResponse returns.
        source.request(Long.MAX_VALUE);
        okio.Buffer buffer = source.buffer();
        String contentEncoding = response.headers().get("Content-Encoding");
        if ("gzip".equals(contentEncoding)) {
            // A clone is inflated so the buffered compressed bytes stay in place for the caller;
            // only the local copy becomes plain text.
            GzipSource gzipSource = new GzipSource(buffer.clone());
            buffer = new okio.Buffer();
            buffer.writeAll(gzipSource);
        }
        MediaType contentType = responseBody.contentType();
        // Falls back to UTF-8 both when there is no content type and when the content type names
        // no charset.
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null && contentType.charset(StandardCharsets.UTF_8) != null)
            charset = contentType.charset(StandardCharsets.UTF_8);
        String bodyString;
        // Only a declared length of zero skips the check; an unknown length of -1 is still decoded
        // and checked.
        if (charset != null && contentLength != 0) {
            bodyString = buffer.clone().readString(charset);
        } else {
            return response;
        }
        return checkResponse(response, bodyString);
    }
}
