/*
 * Connects the platform's connectivity broadcasts to a single callback. Each time the receiver
 * fires, it looks up the active network and reports true only if one exists and is connected. The
 * listener is fixed at construction, and whoever registers the receiver decides which broadcasts
 * reach it.
 */
package com.evlatro.currentaffairs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on each connectivity broadcast, whether the active network is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChange(boolean isNetworkAvailable);
    }

    private final NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network. The null case and a disconnected network
        // both report false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        listener.onNetworkChange(ni != null && ni.isConnected());
    }
}
