/*
 * Callback that hasOrderEmail takes to deliver its boolean result.
 */
package de.dallavex.eidsdk.interfaces.callbacks;

public interface OnEmailCallback {
    void onEmailReceived(boolean result);
}
