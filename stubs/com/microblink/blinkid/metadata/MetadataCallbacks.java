/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.metadata;

import com.microblink.blinkid.metadata.recognition.FirstSideRecognitionCallback;

/** The callbacks that a scanner view calls while it recognizes. */
public class MetadataCallbacks {

    /**
     * Drops the callback, which BlinkID calls.
     */
    public void setFirstSideRecognitionCallback(FirstSideRecognitionCallback callback) {
    }
}
