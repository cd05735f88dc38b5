package com.opentok.android;

/**
 * STAND-IN for the OpenTok video SDK's error (the SDK is served without its native part and can't
 * run here). Only the members that de.dallavex.networktest.NetworkTest uses.
 */
public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
