/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.entities.recognizers;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;

/** The recognizers that one scanner view runs. */
public class RecognizerBundle {

    /**
     * Keeps no recognizers, unlike BlinkID's bundle.
     */
    public RecognizerBundle(BlinkIdMultiSideRecognizer... recognizers) {
    }
}
