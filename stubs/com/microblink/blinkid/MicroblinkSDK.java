/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid;

import android.content.Context;

import com.microblink.blinkid.licence.exception.InvalidLicenceKeyException;

/**
 * The licence check. This stand-in has no licence server and knows no valid key, so it refuses
 * every key, with or without a licensee. Nothing can pass it; the scanner then ends with its
 * licence-error result.
 */
public final class MicroblinkSDK {

    private MicroblinkSDK() {
    }

    public static void setShowTrialLicenseWarning(boolean show) {
    }

    /**
     * Throws for every key, whereas BlinkID accepts a valid licence key.
     */
    public static void setLicenseKey(String licenseKey, Context context) {
        throw new InvalidLicenceKeyException("Licence key refused");
    }

    public static void setLicenseKey(String licenseKey, String licensee, Context context) {
        throw new InvalidLicenceKeyException("Licence key refused for licensee " + licensee);
    }
}
