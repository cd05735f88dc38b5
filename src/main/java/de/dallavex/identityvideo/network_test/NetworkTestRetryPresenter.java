/*
 * Maps a test quality code to the retry screen's texts and decides whether continuing is allowed.
 * Medium shows the continue button; low hides it; any other code, such as ERROR, changes nothing.
 * The two click handlers forward straight to view actions. getView() is called without an attach
 * check, so these methods must run while the view is attached.
 */
package de.dallavex.identityvideo.network_test;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import de.dallavex.identityvideo.R;
import de.dallavex.networktest.NetworkTestResult;

public class NetworkTestRetryPresenter extends MvpBasePresenter<NetworkTestRetryView> {

    public NetworkTestRetryPresenter() {
    }

    public void setNetworkQuality(int quality) {
        switch (quality) {
            case NetworkTestResult.QUALITY_MEDIUM:
                getView().setContinueButtonVisibility(true);
                getView().setMainTextId(R.string.identityui_networktest_quality_medium);
                getView().setSecondaryTextId(R.string.identityui_networktest_quality_medium_description);
                getView().setNetworkCheckPromptVisibility(true);
                break;
            case NetworkTestResult.QUALITY_LOW:
                getView().setContinueButtonVisibility(false);
                getView().setMainTextId(R.string.identityui_networktest_quality_low);
                getView().setSecondaryTextId(R.string.identityui_networktest_quality_low_description);
                getView().setNetworkCheckPromptVisibility(false);
                break;
            default:
                break;
        }
    }

    /**
     * The view returns the repeat status to its caller and closes.
     */
    public void onRepeat() {
        getView().repeatTest();
    }

    /**
     * The view returns the start-identification status to its caller and closes.
     */
    public void onContinue() {
        getView().startVideoCall();
    }
}
