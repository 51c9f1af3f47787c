/*
 * Receives system connectivity callbacks and passes each one on to a NetworkMonitor, which keeps
 * the current network state. On API level P and up, an available or lost network is judged from
 * the active network. Lower levels make the monitor check all networks. Capability changes go
 * straight to the monitor on every level.
 */
package com.dallatia.smartcam.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dallatia.common.log.Logger;

/**
 * Forwards connectivity events to the monitor passed in at construction.
 */
public final class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {
    /**
     * The monitor owns both the state and the ConnectivityManager that onLost reads.
     */
    final NetworkMonitor monitor;

    public NetworkMonitorCallback(NetworkMonitor networkMonitor) {
        super();
        this.monitor = networkMonitor;
    }

    @Override
    public final void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        Logger.i("NetworkStateUtil", "onAvailable");
        // The active-network path is marked as requiring API level P. Lower levels scan every
        // network instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.monitor.updateFromActiveNetwork();
        } else {
            this.monitor.checkAllNetworks();
        }
    }

    @Override
    public final void onLost(@NonNull Network network) {
        super.onLost(network);
        Logger.i("NetworkStateUtil", "onLost");
        // The networks still up decide the state; with none left it becomes "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Network active = this.monitor.connectivityManager.getActiveNetwork();
            // When no network is active, or the lost one is still reported as active, the state
            // becomes "unknown". Otherwise the remaining active network decides the state.
            if (active == null || active.equals(network)) {
                this.monitor.setState("unknown");
            } else {
                this.monitor.updateFromActiveNetwork();
            }
        } else {
            this.monitor.checkAllNetworks();
        }
    }

    @Override
    public final void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Capability changes are forwarded for any network, not only the active one.
        this.monitor.updateFromCapabilities(networkCapabilities);
    }
}
