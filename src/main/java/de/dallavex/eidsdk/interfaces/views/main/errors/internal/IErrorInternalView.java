/*
 * Marker view for internal errors that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.errors.internal;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IErrorInternalView extends IBaseView {
}
