/*
 * A single-method listener through which NetworkBroadcastReceiver passes on each connectivity
 * change it accepts.
 */
package de.dallavex.identityvideo.broadcasts.network.callback;

/**
 * Told whether the device is online whenever connectivity changes.
 */
public interface INetworkStateChangedCallback {
    void onNetworkStateChanged(boolean isOnline);
}
