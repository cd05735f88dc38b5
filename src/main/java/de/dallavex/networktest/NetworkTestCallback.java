/*
 * Receives the integer result code of a finished network test.
 */
package de.dallavex.networktest;

public interface NetworkTestCallback {
    void onNetworkTestResult(int code);
}
