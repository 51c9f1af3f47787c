/*
 * Shares one lazily created Retrofit.Builder, set up with the RxJava2 call adapter and the Gson
 * converter, to turn an OkHttp builder and a base URL into a service implementation. createService
 * and createServiceWithToken each add a header interceptor to the caller's OkHttp builder and
 * build the client. They then pass it to build, which sets the base URL and the client on the
 * shared builder under its lock.
 */
package com.dallatia.account.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import retrofit2.Retrofit;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RetrofitFactory {


    /**
     * volatile so that the double-checked initialization below publishes a fully configured
     * builder to other threads.
     */
    private volatile static Retrofit.Builder retrofitBuilder;

    static Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a builder.
            synchronized (Retrofit.Builder.class) {
                if (retrofitBuilder == null) {
                    retrofitBuilder = new Retrofit.Builder()
                            .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                }
            }
        }
        return retrofitBuilder;
    }

    /**
     * The shared builder is changed by each build, so base URL, client and build happen under its
     * lock: a service never gets another thread's client.
     */
    static Retrofit build(String baseUrl, OkHttpClient client) {
        Retrofit.Builder builder = getRetrofitBuilder();
        synchronized (builder) {
            return builder.baseUrl(baseUrl).client(client).build();
        }
    }

    public static <S> S createService(@NonNull final OkHttpClient.Builder httpClientBuilder, @NonNull Class<S> serviceClass, String baseUrl) {
        // addInterceptor changes the caller's builder itself, so reusing one builder for two
        // services would stack two header interceptors. Because ErrorInterceptor was added
        // earlier, it runs outside this interceptor and sees the response to the rewritten
        // request.
        OkHttpClient.Builder httpClientBuilder2 = httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public final Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                return chain.proceed(originalRequest.newBuilder()
                        .header("Accept", "application/json")
                        .header("X-RS-Request-ID", UUID.randomUUID().toString())
                        .method(originalRequest.method(), originalRequest.body())
                        .build());
            }
        });
        return build(baseUrl, httpClientBuilder2.build()).create(serviceClass);

    }

    public static <S> S createServiceWithToken(@NonNull final OkHttpClient.Builder httpClientBuilder, Class<S> serviceClass, String baseUrl, final String authToken) {
        // A null or empty token is rejected before any client is built. The token is sent as the
        // Authorization value exactly as given, with no scheme prefix.
        if (TextUtils.isEmpty(authToken))
            throw new IllegalArgumentException("'authToken' must not empty!");
        OkHttpClient.Builder httpClientBuilder2 = httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public final Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                return chain.proceed(originalRequest.newBuilder()
                        .header("Accept", "application/json")
                        .header("Authorization", authToken)
                        .header("X-RS-Request-ID", UUID.randomUUID().toString())
                        .method(originalRequest.method(), originalRequest.body())
                        .build());
            }
        });
        return build(baseUrl, httpClientBuilder2.build()).create(serviceClass);
    }
}
