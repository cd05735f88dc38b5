package de.dallavex.ocr.sdk;

import com.microblink.blinkid.hardware.orientation.Orientation;

/**
 * Orientation configuration for the OCR scan.
 *
 */
public class OcrOrientationSettings {
    private boolean orientationAllowed; // Is orientation change allowed by user or not
    private Orientation initialOrientation; // initial orientation at which scan starts

    /**
     * Both values are fixed after construction. initialOrientation is stored as given, including
     * null.
     */
    public OcrOrientationSettings(boolean orientationAllowed,
                                  Orientation initialOrientation) {
        this.orientationAllowed = orientationAllowed;
        this.initialOrientation = initialOrientation;
    }

    public boolean isOrientationAllowed() {
        return orientationAllowed;
    }

    public Orientation getInitialOrientation() {
        return initialOrientation;
    }
}
