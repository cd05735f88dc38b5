/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.metadata.recognition;

/** Called when the first side of a two-sided document has been read. */
public interface FirstSideRecognitionCallback {
    void onFirstSideRecognitionFinished();
}
