/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.recognition;

/**
 * Only SUCCESSFUL here.
 */
public enum RecognitionSuccessType {
    SUCCESSFUL
}
