/*
 * Declares a retry view that, beyond the base view, returns a FragmentActivity.
 */
package de.dallavex.eidsdk.interfaces.views.main.result.retry;

import androidx.fragment.app.FragmentActivity;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IRetryNfcFlowView extends IBaseView {
    FragmentActivity getActivity();
}
