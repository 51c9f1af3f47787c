package com.dallatia.account.api;

import android.support.annotation.Nullable;

import com.dallatia.common.log.Logger;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/** The TLS context of the account server's connections. */
public final class SslContextProvider {

    private SslContextProvider() {
    }

    /**
     * A TLS 1.2 context with the platform's keys and trusted CAs, or null when the platform has
     * none, in which case the client keeps its default TLS handling.
     */
    @Nullable
    public static SSLContext getSslContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            Logger.error("SslContextProvider", e, "TLSv1.2 unavailable: %s", e.getMessage());
            return null;
        }
    }
}
