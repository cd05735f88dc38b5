/*
 * Every call is passed straight to the eID SDK class of the same simple name, which is created
 * once from the given context.
 */
package de.dallavex.identityvideo.ocr.sendphotos;

import android.content.Context;

/**
 * The eID SDK's NFC check for the document screens: the same adapter checks and the same dialog
 * that leads to the NFC settings.
 */
public class NfcChecker {

    /**
     * The fully qualified name is needed because the simple name matches this class.
     */
    private final de.dallavex.eidsdk.identsdk.util.NfcChecker checker;

    public NfcChecker(Context context) {
        checker = new de.dallavex.eidsdk.identsdk.util.NfcChecker(context);
    }

    public boolean isNfcAvailable() {
        return checker.isNfcAvailable();
    }

    public boolean isNfcOn() {
        return checker.isNfcOn();
    }

    /**
     * The context passed here may differ from the one given to the constructor.
     */
    public void setNfcOn(Context context) {
        checker.setNfcOn(context);
    }
}
