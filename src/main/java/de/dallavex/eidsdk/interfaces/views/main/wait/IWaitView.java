/*
 * Marks a wait view type; it adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.wait;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IWaitView extends IBaseView {
}
