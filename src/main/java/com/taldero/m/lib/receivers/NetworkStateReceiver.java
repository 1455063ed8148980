/*
 * Tracks connectivity from broadcasts and passes the latest state on to registered listeners. Each
 * broadcast that has extras re-reads the active network and notifies the listeners. A newly added
 * listener hears the last known state at once, unless no broadcast has arrived yet.
 */
package com.taldero.m.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> _listeners;
    /**
     * Null until the first broadcast, so a listener added before then gets no call when it is
     * added.
     */
    private Boolean _connected;

    public NetworkStateReceiver() {
        _listeners = new ArrayList<>();
        _connected = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null || intent.getExtras() == null) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = manager.getActiveNetworkInfo();
        // Only a network in the CONNECTED state counts. A connecting network, or no active network
        // at all, counts as unavailable.
        _connected = ni != null && ni.getState() == NetworkInfo.State.CONNECTED;

        notifyStateToAll();
    }

    private void notifyStateToAll() {
        for (NetworkStateReceiverListener listener : _listeners) {
            notifyState(listener);
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (_connected == null || listener == null) {
            return;
        }

        if (_connected) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        // The same listener can be added twice, and it is then notified once for each entry.
        _listeners.add(listener);
        notifyState(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        _listeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
