/*
 * Joins a WPA/WPA2 network through the WifiManager configuration API when subscribed. It reuses a
 * saved configuration for the SSID or adds a new one with the password, enables it, and then polls
 * the current SSID every second. ConnectionPollObserver does the polling, sharing ctx and ssid and
 * keeping its subscription in disposable. It emits true on success or an error on timeout; an
 * error is emitted at once when enabling fails.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dallatia.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.TimeUnit;

final class MobileConnectSubscriber implements ObservableOnSubscribe<Boolean> {
    final Context ctx;
    final String ssid;
    final String password;
    /**
     * Written by ConnectionPollObserver.onSubscribe and disposed by it when polling ends.
     */
    io.reactivex.disposables.Disposable disposable;

    MobileConnectSubscriber(Context ctx, String ssid, String password) {
        this.ctx = ctx;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Logger.info("WifiManagerUtils", "mobile connect Wifi, ssid: %s", ssid);

        WifiConfiguration conf = null;
        WifiManager mWm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWm != null) {
            for (WifiConfiguration c : mWm.getConfiguredNetworks()) {
                // Saved configurations keep the SSID inside double quotes, so ssid abc is matched
                // against abc wrapped in quote characters.
                if (c.SSID.equals("\"" + ssid + "\"")) {
                    conf = c;
                    break;
                }
            }
        }

        int netId;
        if (conf == null) {
            Logger.info("WifiManagerUtils", "wifiConfig not exist");
            conf = new WifiConfiguration();
            conf.allowedAuthAlgorithms.clear();
            conf.allowedGroupCiphers.clear();
            conf.allowedKeyManagement.clear();
            conf.allowedPairwiseCiphers.clear();
            conf.allowedProtocols.clear();
            // The quotes mark the SSID and key as plain text; an unquoted preSharedKey would be
            // read as 64 hex digits.
            conf.SSID = "\"" + ssid + "\"";
            conf.preSharedKey = "\"" + password + "\"";
            conf.hiddenSSID = false;
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            //WPA2
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            conf.status = WifiConfiguration.Status.ENABLED;

            // addNetwork returns -1 when the configuration is rejected.
            netId = wifiManager.addNetwork(conf);
        } else {
            netId = conf.networkId;
        }

        // The true argument asks the system to disable the other configured networks so this one
        // is tried.
        boolean enable = wifiManager.enableNetwork(netId, true);
        Logger.info("WifiManagerUtils", "enableNetwork ssid: %s, netId: %d, result: %b", conf.SSID, netId, enable);

        if (enable) {
            Long interval = 1000L;
            // Ticks 0, 1, 2 and so on arrive every 1000 ms; ConnectionPollObserver disposes them
            // on a match or after tick 5.
            Observable.interval(interval, TimeUnit.MILLISECONDS).repeatUntil(() -> {
                boolean isConnected = WifiUtils.isConnectedTo(ctx, ssid);
                Logger.info("WifiManagerUtils", "isConnected2SpecificWiFi [%s] : %b", ssid, isConnected);
                return isConnected;
            }).subscribe(new ConnectionPollObserver(this,emitter));
        } else {
            emitter.onError(new Exception("connect Wifi failed"));
        }
    }
}
