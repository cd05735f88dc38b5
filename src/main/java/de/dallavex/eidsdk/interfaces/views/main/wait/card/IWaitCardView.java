/*
 * Marks a card wait view type; it adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.wait.card;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IWaitCardView extends IBaseView {
}
