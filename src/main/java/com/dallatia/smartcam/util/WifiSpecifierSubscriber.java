/*
 * Asks ConnectivityManager for a Wi-Fi network matching the SSID and WPA2 passphrase. Once the
 * network is available it binds the whole process to it, emits true and completes; an unavailable
 * result becomes an error. The callback is kept in WifiUtils.networkCallback so
 * WifiUtils.disconnectWifi can unregister it and undo the binding.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.support.annotation.NonNull;

import com.dallatia.common.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class WifiSpecifierSubscriber implements ObservableOnSubscribe<Boolean> {
    final String ssid;
    final String password;
    final Context context;

    public WifiSpecifierSubscriber(String ssid, String password, Context context) {
        this.ssid = ssid;
        this.password = password;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {

        WifiNetworkSpecifier networkSpecifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build();

        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(networkSpecifier)
                .build();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each subscribe replaces the shared field, so disconnectWifi can unregister only the
        // latest callback.
        WifiUtils.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // From here every socket of the process uses this network until WifiUtils calls
                // bindProcessToNetwork(null).
                connectivityManager.bindProcessToNetwork(network);
                Logger.info("WifiManagerUtils", "connect to wifi [%s] success", ssid);
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public final void onUnavailable() {
                super.onUnavailable();
                Logger.info("WifiManagerUtils", "connect to wifi [%s] failed", ssid);
                emitter.onError(new Exception("connect wifi failed"));
            }
        };
        Logger.info("WifiManagerUtils", "connect to wifi: %s", ssid);
        connectivityManager.requestNetwork(request, WifiUtils.networkCallback);
    }
}
