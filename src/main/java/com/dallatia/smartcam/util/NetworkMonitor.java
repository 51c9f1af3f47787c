/*
 * Publishes the current connection kind ("wifi", "cellular" or "unknown") as a NetworkState
 * through one lazily created LiveData. init must run first: it fetches the ConnectivityManager and
 * registers a callback for networks with internet capability, and every other query method
 * dereferences that manager. State can be refreshed from the active network's capabilities, or
 * with the older per-network NetworkInfo scan. All paths end in setState, which picks the LiveData
 * call that fits the current thread.
 */
package com.dallatia.smartcam.util;

import android.annotation.TargetApi;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.dallatia.common.log.Logger;

/**
 * Monitor if internet is available and the kind of connection
 */
public enum NetworkMonitor {
    INSTANCE;
    public ConnectivityManager.NetworkCallback networkCallback;
    private MutableLiveData<NetworkState> stateLiveData;
    public ConnectivityManager connectivityManager;

    /**
     * Starts watching the networks; the callback sets the state from then on.
     */
    public final void init(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new NetworkMonitorCallback(this);
        // The request limits the callback to networks that declare NET_CAPABILITY_INTERNET. The
        // callback is kept in a public field.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
    }

    public final MutableLiveData<NetworkState> getStateLiveData() {
        // The LiveData is created on first use, so observers and setState always get the same
        // instance, even before init.
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
        return stateLiveData;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void updateFromActiveNetwork() {
        Network network = connectivityManager.getActiveNetwork();
        // With no active network, the state becomes "unknown" right away instead of keeping a
        // stale value.
        if (network == null) {
            Logger.d("NetworkStateUtil", "No ActiveNetwork");
            setState("unknown");
            return;
        }

        NetworkCapabilities networkCapabilities;
        networkCapabilities = connectivityManager.getNetworkCapabilities(network);

        // Null capabilities leave the published state unchanged; only a missing network resets it.
        if (networkCapabilities == null) {
            Logger.d("NetworkStateUtil", "NetworkCapabilities is NULL");
            return;
        }
        updateFromCapabilities(networkCapabilities);
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.O_MR1)
    public final void checkAllNetworks() {
        Network[] networkArray = connectivityManager.getAllNetworks();
        int length = networkArray.length;
        Logger.d("NetworkStateUtil", "checkNetworkState length:" + length);
        // The scan follows the array order from getAllNetworks, and the first connected network
        // decides the state. It returns at once, so later networks are never looked at.
        for (int i = 0; i < length; i++) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkArray[i]);
            if (networkInfo != null) {
                String type = networkInfo.getTypeName();
                boolean isConnected = networkInfo.isConnected();
                Logger.d("NetworkStateUtil", "type:" + type + "  isConnected:" + isConnected);
                if (isConnected) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        setState("wifi");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        setState("cellular");
                    } else {
                        setState("unknown");
                    }
                    return;
                }
            }
        }
        // This point is reached only when no network reports itself connected, including when the
        // array is empty.
        setState("unknown");
    }

    /**
     * update network state from {@link NetworkCapabilities}
     */
    void updateFromCapabilities(@NonNull NetworkCapabilities networkCapabilities) {
        // Only validated networks change the state; an unvalidated one returns without touching
        // it. WiFi is tested before cellular, so a network with both transports counts as wifi.
        boolean isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (isConnected) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Skipping the update when the state already ends with "wifi" stops observers
                // getting a repeat value for every capability change. For example, two changes on
                // the same WiFi network emit only once.
                if (getStateLiveData().getValue() == null || !getStateLiveData().getValue().state.endsWith("wifi")) {
                    Logger.i("NetworkStateUtil", "onCapabilitiesChanged wifi");
                    setState("wifi");
                }
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                if (getStateLiveData().getValue() == null || !getStateLiveData().getValue().state.endsWith("cellular")) {
                    Logger.i("NetworkStateUtil", "onCapabilitiesChanged cellular");
                    setState("cellular");
                }
            } else {
                // Unlike the two branches above, this one sets "unknown" every time, even if that
                // is already the state.
                Logger.i("NetworkStateUtil", "onCapabilitiesChanged other");
                setState("unknown");
            }
        }
    }

    void setState(String state) {
        // LiveData.setValue may only be called on the main thread, so other threads use postValue.
        // That delivers the value later on the main thread, and if several posts happen before
        // then, only the last one is delivered.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            getStateLiveData().setValue(new NetworkState(state));
        } else {
            getStateLiveData().postValue(new NetworkState(state));
        }
    }

    /**
     * Wraps the state string in a new object on every setState, so each update is a distinct
     * value.
     */
    public static final class NetworkState {
        public String state;

        NetworkState(String state) {
            this.state = state;
        }
    }
}
