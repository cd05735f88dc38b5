/*
 * Callback that sendInfoPerEmail takes to report its boolean result.
 */
package de.dallavex.eidsdk.interfaces.callbacks;

public interface OnSentCallback {
    void onSent(boolean result);
}
