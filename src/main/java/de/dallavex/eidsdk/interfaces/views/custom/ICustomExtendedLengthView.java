/*
 * Custom view that exposes the close and next Views for extended length.
 */
package de.dallavex.eidsdk.interfaces.views.custom;

import android.view.View;

import de.dallavex.eidsdk.interfaces.views.custom.base.ICustomBaseView;

public interface ICustomExtendedLengthView extends ICustomBaseView {
    View getCloseSdkView();
    View getNextView();
}
