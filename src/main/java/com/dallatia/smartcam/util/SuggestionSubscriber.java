/*
 * Registers one WPA2 network suggestion for the SSID and passphrase with WifiManager on subscribe,
 * and emits true once the call returns. Nothing is emitted when WifiManager is null, and this code
 * emits neither completion nor an error.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;

import com.dallatia.common.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

final class SuggestionSubscriber implements ObservableOnSubscribe<Boolean> {
    final String ssid;
    final String password;
    final Context context;

    SuggestionSubscriber(String ssid, String password, Context context) {
        this.ssid = ssid;
        this.password = password;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        Logger.info("WifiManagerUtils", "addSuggestionWifi [%s]", ssid);

        WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .setIsAppInteractionRequired(true)
                .build();

        List<WifiNetworkSuggestion> suggestionsList = new ArrayList<>();
        suggestionsList.add(suggestion);

        WifiManager mWm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWm != null) {
            // The status is only logged, and true follows even when it is not
            // STATUS_NETWORK_SUGGESTIONS_SUCCESS (0), as for a duplicate suggestion.
            int status = mWm.addNetworkSuggestions(suggestionsList);
            Logger.info("WifiManagerUtils", "connectSuggestionWifi ## addNetworkSuggestions , status: %d", status);
            emitter.onNext(true);
        }
    }
}
