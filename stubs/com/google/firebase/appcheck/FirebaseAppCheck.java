/*
 * STAND-IN for Firebase App Check, which is not served here. Only the members that the app calls:
 * the app installs Play Integrity as its attestation provider and asks for nothing else.
 */
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * App Check of the default Firebase app: it keeps the installed provider factory.
 */
public final class FirebaseAppCheck {

    private static FirebaseAppCheck instance;

    private final FirebaseApp app;
    private PlayIntegrityAppCheckProviderFactory providerFactory;

    private FirebaseAppCheck(FirebaseApp app) {
        this.app = app;
    }

    /**
     * Reads the default app, so FirebaseApp.initializeApp must have run.
     */
    public static synchronized FirebaseAppCheck getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAppCheck(app);
        }
        return instance;
    }

    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
        this.providerFactory = factory;
    }
}
