/*
 * STAND-IN for App Check's Play Integrity provider, which is not served here (it needs the Play
 * Store). Only the member that the app calls.
 */
package com.google.firebase.appcheck.playintegrity;

/**
 * The factory of the Play Integrity attestation provider; one per process.
 */
public final class PlayIntegrityAppCheckProviderFactory {

    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

    private PlayIntegrityAppCheckProviderFactory() {
    }

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
