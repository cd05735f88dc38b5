/*
 * Blocked PIN status view that also exposes a FragmentActivity through getActivity.
 */
package de.dallavex.eidsdk.interfaces.views.main.pin.status.blocked;

import androidx.fragment.app.FragmentActivity;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IBlockedStatusView extends IBaseView {
    FragmentActivity getActivity();

}
