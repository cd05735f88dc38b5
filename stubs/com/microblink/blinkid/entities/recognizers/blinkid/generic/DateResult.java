/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.microblink.blinkid.results.date.SimpleDate;

/** One date field that the recognizer read; the date is null when it could not be parsed. */
public class DateResult {

    private final SimpleDate date;

    public DateResult(SimpleDate date) {
        this.date = date;
    }

    public SimpleDate getDate() {
        return date;
    }
}
