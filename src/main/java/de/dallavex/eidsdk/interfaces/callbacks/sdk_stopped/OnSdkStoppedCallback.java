/*
 * Callback passed to startSdk that receives a StoppedReason when the SDK stops.
 */
package de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped;

public interface OnSdkStoppedCallback {
    void sdkStopped(StoppedReason reason);
}
