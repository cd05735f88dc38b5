/*
 * Marker view for client errors that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.errors.client;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IErrorClientView extends IBaseView {
}
