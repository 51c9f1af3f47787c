/*
 * Builds Observables that join or leave a Wi-Fi network by SSID and WPA2 password, and reports
 * which network is current. From Android 10, joining adds a network suggestion and then opens the
 * system internet panel. On older versions it configures and enables the network, then polls once
 * a second. Leaving unregisters the callback that WifiSpecifierSubscriber stored in
 * networkCallback and clears the process binding. restoreWifiConnect rejoins a given network only
 * when the device reports another SSID.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallatia.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class WifiUtils {

    /**
     * Set by WifiSpecifierSubscriber and cleared by unregisterNetwork; null means no callback from
     * here is registered.
     */
    static ConnectivityManager.NetworkCallback networkCallback = null;

    /**
     * On Android 10 and later the network is added as a suggestion and the internet connectivity panel is opened,
     * on older versions the network is configured and enabled directly.
     */
    public static Observable<Boolean> connectWifi(Context context, String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // flatMap opens the panel after SuggestionSubscriber emits and passes its true on;
            // because that source never completes, neither does the result.
            return Observable.create(new SuggestionSubscriber(ssid, password, context))
                    .flatMap(result -> startInternetSettings(context,result));
        }
        else {
            return connectWifiLegacy(context, ssid, password);
        }
    }

    private static io.reactivex.ObservableSource startInternetSettings(Context context,Boolean result) {
        Logger.debug("WifiManagerUtils", "to StartActivity [Settings.Panel.ACTION_INTERNET_CONNECTIVITY]");
        context.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
        return Observable.just(result);
    }

    public static Observable<Boolean> connectWifiLegacy(Context ctx, String ssid, String password) {
        return Observable.create(new MobileConnectSubscriber(ctx, ssid, password));
    }

    public static Observable<Boolean> disconnectWifi(Context context) {
        return Observable.create(emitter -> unregisterNetwork(context,emitter));
    }

    /**
     * The field is nulled after unregistering so that a repeated disconnect does not pass the same
     * callback again, which ConnectivityManager rejects with IllegalArgumentException.
     */
    private static void unregisterNetwork(Context context, ObservableEmitter<Boolean> emitter) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Logger.info("WifiManagerUtils", "unregisterNetworkCallback");
            if (networkCallback != null) {
                cm.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            // bindProcessToNetwork exists from API 23; passing null returns the process to the
            // default network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cm.bindProcessToNetwork(null);
            }
        }
        // True is emitted even when ConnectivityManager is unavailable, and the Observable does
        // not complete.
        emitter.onNext(true);
    }

    /**
     * Returns "" when the manager is missing, Wi-Fi is off, or no BSSID is reported because the
     * device is not associated.
     */
    private static String currentSsid(@NonNull Context context) {
        String ssid;

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (TextUtils.isEmpty(wifiInfo.getBSSID())) {
            return "";
        }

        ssid = wifiInfo.getSSID();

        // Android reports UTF-8 names in double quotes, which are stripped here. Any value of two
        // characters or fewer gives "", as with the empty quoted name or an unquoted two-letter
        // name.
        if (ssid == null || ssid.length() <= 2) {
            return "";
        } else if (ssid.startsWith("\"") && ssid.endsWith("\"")){
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isConnectedTo(@NonNull Context context, String ssid) {
        // A null ssid gives false, because equals(null) is false. An empty ssid matches whenever
        // currentSsid finds no network.
        return currentSsid(context).equals(ssid);
    }

    public static void restoreWifiConnect(Context context, String ssid, String password) {
        Logger.info("WifiManagerUtils", "restoreWifiConnect, ssid: %s", ssid);
        String currSsid = currentSsid(context);
        if (!currSsid.equals(ssid)) {
            // Results are ignored and only errors are logged.
            io.reactivex.Observer<Boolean> observer = new io.reactivex.Observer<Boolean>() {
                @Override
                public final void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public final void onNext(Boolean aBoolean) {

                }

                @Override
                public final void onError(Throwable e) {
                    Logger.error("WifiManagerUtils", "onError: " + e.getMessage(), e);
                }

                @Override
                public final void onComplete() {

                }
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later, when the current SSID starts with "CARD_", the
                // specifier callback and the process binding are released first. flatMap starts
                // connectWifi only after disconnectWifi emits.
                if(currSsid.startsWith("CARD_")){
                    disconnectWifi(context).flatMap(result -> connectWifiAfterCard(context,ssid,password,result)).subscribe(observer);
                }else {
                    connectWifi(context, ssid, password).subscribe(observer);
                }
            } else {
                connectWifiLegacy(context, ssid, password).subscribe(observer);
            }
        }
    }

    private static io.reactivex.ObservableSource connectWifiAfterCard(Context context, String ssid, String password,Boolean result) {
        return connectWifi(context,ssid,password);
    }
}
