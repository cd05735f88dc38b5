/*
 * Marks a connection wait view type; it adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.wait.connection;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IWaitConnectionView extends IBaseView {
}
