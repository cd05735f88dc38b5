/*
 * Marker view for interrupted-flow errors that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.errors.interruted;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IErrorInterruptedView extends IBaseView {
}
