/*
 * Builds AccountService instances for the account web API in three variants: without
 * authentication, with an auth token, or with HTTP Basic credentials. Each call starts from a
 * fresh OkHttp builder that HttpClientFactory configures with SslContextProvider's context. Each
 * resolves the same fixed base URL through HostMap, so every service gets its own client.
 */
package com.dallatia.account.api;

import com.dallatia.common.util.HostMap;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.UUID;

public final class AccountApiFactory {

    public static AccountService create() {
        OkHttpClient.Builder httpClientBuilder = HttpClientFactory.createBuilder(SslContextProvider.getSslContext());
        return RetrofitFactory.createService(httpClientBuilder, AccountService.class, HostMap.resolve("https://us.cloud-account.example/"));
    }

    public static AccountService createWithToken(String authToken) {
        OkHttpClient.Builder httpClientBuilder = HttpClientFactory.createBuilder(SslContextProvider.getSslContext());
        return RetrofitFactory.createServiceWithToken(httpClientBuilder, AccountService.class, HostMap.resolve("https://us.cloud-account.example/"), authToken);
    }

    public static AccountService createWithCredentials(String username, String password) {
        OkHttpClient.Builder httpClientBuilder = HttpClientFactory.createBuilder(SslContextProvider.getSslContext());
        // The builder is created before this check but nothing uses it yet, so a null username or
        // password fails here rather than when a request is sent.
        if (username == null || password == null)
            throw new IllegalArgumentException("'username' and 'password' must not null!");
        // Credentials.basic encodes "username:password" once into a complete Basic Authorization
        // value, which every request then reuses.
        String credentials = Credentials.basic(username, password);
        OkHttpClient.Builder httpClientBuilder2 = httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public final Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Each request gets a JSON Accept header, the Basic header and a new random
                // request ID. header() replaces any value the request already had under the same
                // name.
                return chain.proceed(originalRequest.newBuilder()
                        .header("Accept", "application/json")
                        .header("Authorization", credentials)
                        .header("X-RS-Request-ID", UUID.randomUUID().toString())
                        .method(originalRequest.method(), originalRequest.body())
                        .build());
            }
        });
        // Calls RetrofitFactory.build directly instead of createService, because the interceptor
        // above already adds the headers createService would add.
        return RetrofitFactory.build(HostMap.resolve("https://us.cloud-account.example/"), httpClientBuilder2.build())
                .create(AccountService.class);
    }
}
