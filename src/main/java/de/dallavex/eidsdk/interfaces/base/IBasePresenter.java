/*
 * Presenter contract, generic in its view type: init receives that view, and getCustomView returns
 * a custom view.
 */
package de.dallavex.eidsdk.interfaces.base;

import de.dallavex.eidsdk.interfaces.views.custom.base.ICustomBaseView;

public interface IBasePresenter<View extends IBaseView> {
    void init(View view);
    ICustomBaseView getCustomView();
}
