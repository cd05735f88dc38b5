/*
 * Custom view that exposes the close, continue-without-eID and retry Views for the NFC retry flow.
 */
package de.dallavex.eidsdk.interfaces.views.custom;

import android.view.View;

import de.dallavex.eidsdk.interfaces.views.custom.base.ICustomBaseView;

public interface ICustomRetryNfcFlowView extends ICustomBaseView {
    View getCloseSdkView();
    View getContinueWithoutEidView();
    View getRetryView();
}
