/*
 * Custom view for NFC activation that exposes its close, activate and back controls as Views.
 */
package de.dallavex.eidsdk.interfaces.views.custom;

import android.view.View;

import de.dallavex.eidsdk.interfaces.views.custom.base.ICustomBaseView;

public interface ICustomActivateNfcView extends ICustomBaseView {
    View getCloseSdkView();
    View getActivateNfcView();
    View getBackView();
}
