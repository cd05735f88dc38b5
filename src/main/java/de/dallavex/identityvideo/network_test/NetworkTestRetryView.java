/*
 * Callbacks the retry presenter uses to set the screen's texts and controls and to close it with
 * the user's choice.
 */
package de.dallavex.identityvideo.network_test;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface NetworkTestRetryView extends MvpView {
    void repeatTest();

    void startVideoCall();

    void setContinueButtonVisibility(boolean visibility);

    void setNetworkCheckPromptVisibility(boolean visibility);

    void setMainTextId(int resourceId);

    void setSecondaryTextId(int resourceId);
}
