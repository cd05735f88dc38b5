/*
 * Marker view for CAN status that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.pin.status.can;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface ICanStatusView extends IBaseView {
}
