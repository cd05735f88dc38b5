/*
 * Presenter bound to IExtendedLengthView, with click handlers for closing the SDK and for going
 * on. Each handler receives the clicked View.
 */
package de.dallavex.eidsdk.interfaces.presenters.extended_length;

import android.view.View;

import de.dallavex.eidsdk.interfaces.base.IBasePresenter;
import de.dallavex.eidsdk.interfaces.views.main.extended_length.IExtendedLengthView;

public interface IExtendedLengthPresenter extends IBasePresenter<IExtendedLengthView> {
    void onCloseSdkClick(View view);
    void onNextClick(View view);
}
