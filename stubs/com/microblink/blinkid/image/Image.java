/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.image;

import android.graphics.Bitmap;

/** An image that the scanner took from a camera frame. */
public class Image {

    private final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A copy of the image, which the caller may recycle. */
    public Bitmap convertToBitmap() {
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
