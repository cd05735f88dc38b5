/*
 * Marker view for PIN transfer that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.pin.transfer;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface ITransferPinView extends IBaseView {
}
