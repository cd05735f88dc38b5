/*
 * Marks an agent wait view type; it adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.wait.agent;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IWaitAgentView extends IBaseView {
}
