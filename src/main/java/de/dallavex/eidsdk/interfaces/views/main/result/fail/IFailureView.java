/*
 * Failure result view with no members beyond those of IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.result.fail;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IFailureView extends IBaseView {

}
