/*
 * Builds the TLS context for the account client. It returns none when HostMap maps the account
 * host, otherwise a fresh TLSv1.2 context, or none when the platform can't provide one.
 */
package com.dallatia.account.api;

import android.support.annotation.Nullable;

import com.dallatia.common.log.Logger;
import com.dallatia.common.util.HostMap;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/** The TLS context of the account server's connections. */
public final class SslContextProvider {

    private SslContextProvider() {
    }

    /**
     * A TLS 1.2 context with the platform's keys and trusted CAs, or null when the platform has
     * none or the host is mapped to a local server, in which case the client keeps its default
     * handling.
     */
    @Nullable
    public static SSLContext getSslContext() {
        // The account host mapped to a local stand-in (HostMap) is reached over plain HTTP.
        if (HostMap.get("us.cloud-account.example") != null) {
            // Any mapping at all, whatever URL it points to, turns TLS off here.
            return null;
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source make SSLContext use the platform
            // defaults.
            sslContext.init(null, null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            Logger.error("SslContextProvider", e, "TLSv1.2 unavailable: %s", e.getMessage());
            return null;
        }
    }
}
