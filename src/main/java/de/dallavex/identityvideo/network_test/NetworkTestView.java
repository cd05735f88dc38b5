package de.dallavex.identityvideo.network_test;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Callbacks for test started, test finished with a validation code, and close with a given result
 * code.
 */
public interface NetworkTestView extends MvpView {

    void onNetworkingTestStarted();

    void onNetworkingTestResult(int validationCode);

    void onActionCanceled(int resultCode);
}
