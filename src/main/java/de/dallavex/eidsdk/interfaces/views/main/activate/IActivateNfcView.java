/*
 * NFC activation view that can open the NFC settings or the PIN identification fragment.
 */
package de.dallavex.eidsdk.interfaces.views.main.activate;

import de.dallavex.eidsdk.interfaces.base.IBaseView;

public interface IActivateNfcView extends IBaseView {
    void openGoToNFCSettings();
    void openPinIdentificationFragment();
}
