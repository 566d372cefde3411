/*
 * Exposes whether the device is online as LiveData. When the first observer becomes active, the
 * value is set from a one-off check and a network callback is registered; the callback updates the
 * value until the last observer leaves and it is unregistered.
 */
package com.evbetro.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

public class ConnectionStateMonitor extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;
    /**
     * Network callbacks do not arrive on the main thread, so both methods use postValue rather
     * than setValue.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            // Losing one network does not mean the device is offline, because another may still
            // serve, so the current state is checked again.
            postValue(Utils_.isOnline(context));
        }
    };
    private final Context context;

    public ConnectionStateMonitor(Context context) {
        // Keeps the application context so the monitor does not hold a short-lived activity alive.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        // setValue is allowed here because onActive runs on the main thread, which gives observers
        // an immediate value before any callback fires.
        setValue(Utils_.isOnline(context));
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
    }

    @Override
    protected void onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
