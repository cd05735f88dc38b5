/*
 * Marker view for blocked-status info that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.pin.status.blocked.info;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IBlockedStatusInfoView extends IBaseView {
}
