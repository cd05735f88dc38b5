/*
 * Declares a service-provider view that, beyond the base view, returns a FragmentActivity.
 */
package de.dallavex.eidsdk.interfaces.views.main.service_provider;

import androidx.fragment.app.FragmentActivity;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IServiceProviderView extends IBaseView {
    FragmentActivity getActivity();
}
