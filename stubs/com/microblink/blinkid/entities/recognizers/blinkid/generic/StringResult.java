/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

/** One text field that the recognizer read. */
public class StringResult {

    private final String value;

    public StringResult(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
