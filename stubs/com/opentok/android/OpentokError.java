package com.opentok.android;

/** STAND-IN for the OpenTok SDK's OpentokError (see Session). */
public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
