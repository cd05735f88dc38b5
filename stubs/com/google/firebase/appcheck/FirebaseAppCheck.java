/*
 * STAND-IN for Firebase App Check, which is not served here. Only the members that the app calls:
 * the app installs Play Integrity as its attestation provider and asks for nothing else.
 */
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * App Check of the default Firebase app. The installed provider is never asked for a token here.
 */
public final class FirebaseAppCheck {

    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private FirebaseAppCheck() {
    }

    /**
     * Reads the default app, so FirebaseApp.initializeApp must have run.
     */
    public static FirebaseAppCheck getInstance() {
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    /**
     * Ignores the factory, whereas Firebase installs it and obtains App Check tokens through it.
     */
    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
    }
}
