/*
 * Created without a callback; setCallback attaches one, and onReceive filters each broadcast
 * before turning the no-connectivity extra into an online flag.
 */
package de.dallavex.identityvideo.broadcasts.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import de.dallavex.identityvideo.broadcasts.network.callback.INetworkStateChangedCallback;

/**
 * Reports connectivity changes (CONNECTIVITY_ACTION) to its callback. The sticky broadcast that
 * registering delivers at once is the current state, not a change, and is not reported.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Null until setCallback runs; broadcasts that arrive before then are dropped.
     */
    private INetworkStateChangedCallback callback;

    public void setCallback(INetworkStateChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Three conditions must all hold: a callback is set, the broadcast is a real change and
        // not the sticky replay, and the action is CONNECTIVITY_ACTION.
        if (callback != null && !isInitialStickyBroadcast()
                && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // If EXTRA_NO_CONNECTIVITY is missing it defaults to false, so the change is reported
            // as online.
            callback.onNetworkStateChanged(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        }
    }
}
