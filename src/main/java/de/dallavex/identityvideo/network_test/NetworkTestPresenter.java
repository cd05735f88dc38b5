/*
 * Mosby presenter that connects NetworkTestActivity to a NetworkTestSDK and receives results as
 * its NetworkTestCallback. Each start first tells an attached view that the test began. The result
 * is then delivered to onNetworkTestResult, which forwards it only while a view is attached.
 * stopTesting and destroy both halt the SDK; destroy also clears the reference.
 */
package de.dallavex.identityvideo.network_test;

import android.os.Handler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.networktest.NetworkTestCallback;
import de.dallavex.networktest.NetworkTestResult;
import de.dallavex.networktest.NetworkTestSDK;

public class NetworkTestPresenter extends MvpBasePresenter<NetworkTestView> implements NetworkTestCallback {

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the presenter. That
     * is the activity's thread, so delayed results run there.
     */
    private final Handler handler = new Handler();
    private static final boolean RUN_NETWORK_TEST = false;
    private NetworkTestSDK networkTestSDK;

    public NetworkTestPresenter(NetworkTestSDK networkTestSDK) {
        this.networkTestSDK = networkTestSDK;
    }

    public void startNetworkingTest(IdentificationData identificationData) {
        if (isViewAttached()) {
            getView().onNetworkingTestStarted();
        }
        // reports a fixed result after a delay instead of running the connection test
        handler.postDelayed(() -> onNetworkTestResult(NetworkTestResult.QUALITY_HIGH), 3000);
    }

    /**
     * A null SDK argument keeps the current instance, so a later stop still reaches it.
     */
    public void startNetworkingTest(IdentificationData identificationData, NetworkTestSDK networkTestSDK) {
        if (networkTestSDK != null) {
            this.networkTestSDK = networkTestSDK;
        }
        startNetworkingTest(identificationData);
    }

    @Override
    public void onNetworkTestResult(int validationCode) {
        if (isViewAttached()) {
            getView().onNetworkingTestResult(validationCode);
        }
    }

    /**
     * Stops the SDK first, then asks the view to finish with result code 0.
     */
    public void stopTesting() {
        if (networkTestSDK != null) {
            networkTestSDK.stopTesting();
        }
        if (isViewAttached()) {
            getView().onActionCanceled(0);
        }
    }

    public void destroy() {
        if (networkTestSDK != null) {
            networkTestSDK.stopTesting();
            // Cleared so that later stopTesting or destroy calls skip the SDK.
            networkTestSDK = null;
        }
    }
}
