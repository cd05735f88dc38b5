/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.extension;

/** How far the returned document image reaches beyond the document, as parts of its size. */
public class ImageExtensionFactors {

    /**
     * Discards the factors, which BlinkID keeps.
     */
    public ImageExtensionFactors(float top, float bottom, float left, float right) {
    }
}
