/*
 * Presenter bound to IPointsIdentificationView, with four click handlers: close, help, next, and
 * next without eID. Each handler receives the clicked View.
 */
package de.dallavex.eidsdk.interfaces.presenters.points;

import android.view.View;

import de.dallavex.eidsdk.interfaces.base.IBasePresenter;
import de.dallavex.eidsdk.interfaces.views.main.points.IPointsIdentificationView;

public interface IPointsIdentificationPresenter extends IBasePresenter<IPointsIdentificationView> {
    void onCloseSdkClick(View view);
    void onHelpClick(View view);
    void onNextClick(View view);
    void onNextWithoutEIDClick(View view);
}
