package com.dallatia.account.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import c.s;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All services share one lazily built Retrofit builder. Each service call gets its own HTTP
 * client.
 */
public final class RetrofitFactory {


    /**
     * volatile lets the double-checked lock publish a fully built builder to other threads.
     */
    private volatile static s.a_2 retrofitBuilder;

    static s.a_2 getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            // The lock is the builder's class object, not this factory.
            synchronized (s.a_2.class) {
                if (retrofitBuilder == null) {
                    retrofitBuilder = new s.a_2()
                            .a(new com.b.a.a.a.g())
                            .a(c.a.a.a_2.a());
                }
            }
        }
        return retrofitBuilder;
    }

    /**
     * No Authorization is added here. Each request gets the JSON Accept value and a new UUID
     * request ID, keeping its method and body.
     */
    public static <S> S createService(@NonNull final OkHttpClient.Builder httpClientBuilder, @NonNull Class<S> serviceClass, String baseUrl) {
        OkHttpClient.Builder httpClientBuilder2 = httpClientBuilder.a(new Interceptor() {
            @Override
            public final Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                return chain.proceed(originalRequest.newBuilder()
                        .a("Accept", "application/json")
                        .a("X-RS-Request-ID", UUID.randomUUID().toString())
                        .method(originalRequest.method(), originalRequest.body())
                        .build());
            }
        });
        s.a_2 builder = RetrofitFactory.getRetrofitBuilder();
        return builder.a(baseUrl).a(httpClientBuilder2.build()).a().a(serviceClass);

    }

    public static <S> S createServiceWithToken(@NonNull final OkHttpClient.Builder httpClientBuilder, Class<S> serviceClass, String baseUrl, final String authToken) {
        // TextUtils.isEmpty rejects both null and zero-length tokens.
        if (TextUtils.isEmpty(authToken))
            throw new IllegalArgumentException("'authToken' must not empty!");
        OkHttpClient.Builder httpClientBuilder2 = httpClientBuilder.a(new Interceptor() {
            @Override
            public final Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The token is sent exactly as given, with no scheme prefix added in front of it.
                return chain.proceed(originalRequest.newBuilder()
                        .a("Accept", "application/json")
                        .a("Authorization", authToken)
                        .a("X-RS-Request-ID", UUID.randomUUID().toString())
                        .method(originalRequest.method(), originalRequest.body())
                        .build());
            }
        });
        s.a_2 builder = RetrofitFactory.getRetrofitBuilder();
        return builder.a(baseUrl).a(httpClientBuilder2.build()).a().a(serviceClass);
    }
}
