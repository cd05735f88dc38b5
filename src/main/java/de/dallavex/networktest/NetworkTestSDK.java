/*
 * Public entry point wrapping one NetworkTest built from the given Context; startNetworkTest
 * passes the session credentials and callback straight through, and stopTesting calls its destroy
 * method.
 */
package de.dallavex.networktest;

import android.content.Context;

public class NetworkTestSDK {

    private NetworkTest networkTest;

    public NetworkTestSDK(Context context) {
        networkTest = new NetworkTest(context);
    }

    public void startNetworkTest(String sessionId, String token, String hash, NetworkTestCallback callback) {
        if (networkTest == null) return;

        this.networkTest.startTesting(sessionId, token, hash, callback);
    }

    public void stopTesting() {
        if (networkTest == null) return;

        networkTest.destroy();
    }
}
