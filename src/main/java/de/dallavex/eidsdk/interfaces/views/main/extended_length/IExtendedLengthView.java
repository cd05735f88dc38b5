/*
 * Marker view for extended length that adds nothing to IBaseView.
 */
package de.dallavex.eidsdk.interfaces.views.main.extended_length;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IExtendedLengthView extends IBaseView {
}
