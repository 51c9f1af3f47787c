/*
 * Creates the OkHttp client builders that AccountApiFactory hands to Retrofit. Every builder gets
 * 30-second connect, read and write timeouts, a BASIC-level LoggingInterceptor on the network
 * layer, and an ErrorInterceptor on the application layer. When an SSLContext is supplied, the
 * builder is also limited to TLS 1.2 with a fixed cipher list. It then uses that context's socket
 * factory with the platform's default trust manager and accepts only one host name. Without a
 * context, the plain default builder is returned.
 */
package com.dallatia.account.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class HttpClientFactory {
    @NonNull
    private static OkHttpClient.Builder defaultBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor().setLevel(LoggingInterceptor.Level.BASIC))
                .addInterceptor(new ErrorInterceptor());
    }

    @NonNull
    static OkHttpClient.Builder createBuilder(@Nullable SSLContext sslContext) {
        if (sslContext == null) {
            return defaultBuilder();
        }
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Both checks must pass: the host must equal the single fixed name, and the
                // certificate must match it under the platform verifier. Connecting this client to
                // any other host therefore fails the handshake.
                return "us.cloud-account.example".equals(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        return new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor().setLevel(LoggingInterceptor.Level.BASIC))
                .addInterceptor(new ErrorInterceptor())
                .connectionSpecs(Collections.singletonList(createConnectionSpec()))
                .sslSocketFactory(sslContext.getSocketFactory(), createTrustManager())
                .hostnameVerifier(hostnameVerifier);
    }

    private static ConnectionSpec createConnectionSpec() {
        // MODERN_TLS is only the starting point; the TLS version and cipher suites given here
        // replace its lists. A server that offers neither TLS 1.2 nor one of these suites cannot
        // connect.
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA)
                .build();
    }

    private static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // sslSocketFactory takes a single X509TrustManager, so any other result is rejected
            // immediately, with the array listed in the message.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager))
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            // The default algorithm is expected to always be available, so a
            // GeneralSecurityException is rethrown as an unchecked AssertionError.
            throw new AssertionError();
        }
    }
}
