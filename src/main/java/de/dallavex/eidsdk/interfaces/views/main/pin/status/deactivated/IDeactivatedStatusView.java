/*
 * Marker view for deactivated status that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.pin.status.deactivated;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IDeactivatedStatusView extends IBaseView {
}
