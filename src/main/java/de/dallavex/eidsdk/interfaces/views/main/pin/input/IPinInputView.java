/*
 * Marker view for PIN input that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.pin.input;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IPinInputView extends IBaseView {
}
