/*
 * Marker view for unreachable-host errors that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.errors.host_unreachable;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IErrorHostUnreachableView extends IBaseView {
}
