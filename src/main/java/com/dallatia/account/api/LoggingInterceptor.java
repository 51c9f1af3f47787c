/*
 * An OkHttp interceptor that handles one exchange at a time at the chosen level. It logs the
 * outgoing request, passes it down the chain, times the answer, logs the response and hands it
 * back unchanged. The level is read once per exchange, so a setLevel call from another thread
 * takes effect on the next request.
 */
package com.dallatia.account.api;

import android.support.annotation.NonNull;

import com.dallatia.common.log.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes the account requests and responses to the app's log: with BASIC the request and status
 * lines, with HEADERS also the headers, with BODY also the bodies.
 */
public final class LoggingInterceptor implements Interceptor {

    private static final String TAG = "AccountHttp";

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * volatile so that a level set on one thread is seen by the threads that run requests.
     */
    private volatile Level level = Level.NONE;

    public LoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        // NONE passes the request straight on, without reading headers or bodies.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        Logger.debug(TAG, "--> %s %s", request.method(), request.url());
        if (logHeaders) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            // The body is written into a separate buffer for the log, in addition to the write
            // that sends it.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Logger.debug(TAG, "%s", buffer.readString(charset(requestBody.contentType())));
        }
        Logger.debug(TAG, "--> END %s", request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and rethrown, so the caller still gets the IOException.
            Logger.debug(TAG, "<-- HTTP FAILED: %s", e.toString());
            throw e;
        }
        // Integer division drops the remainder, so 1,999,999 ns logs as 1 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Logger.debug(TAG, "<-- %d %s %s (%dms)", response.code(), response.message(), response.request().url(), tookMs);
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        // Gzip bodies are skipped because the buffer would hold compressed bytes.
        if (logBody && responseBody != null && !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            BufferedSource source = responseBody.source();
            // request(Long.MAX_VALUE) pulls the whole body into the source's buffer. Only a clone
            // is read for the log, so the buffered bytes are still there for the caller.
            source.request(Long.MAX_VALUE);
            Logger.debug(TAG, "%s", source.buffer().clone().readString(charset(responseBody.contentType())));
        }
        Logger.debug(TAG, "<-- END HTTP");
        return response;
    }

    private static void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            Logger.debug(TAG, "%s: %s", headers.name(i), headers.value(i));
        }
    }

    private static Charset charset(MediaType contentType) {
        // A content type with no charset parameter, such as application/json, yields the UTF-8
        // default; "text/plain; charset=ISO-8859-1" yields ISO-8859-1; no content type at all also
        // means UTF-8.
        Charset charset = contentType == null ? null : contentType.charset(StandardCharsets.UTF_8);
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }
}
