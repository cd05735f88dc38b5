/*
 * STAND-IN for Firebase's app object, used only for App Check with Play Integrity, which is not
 * served here (see FirebaseAppCheck). Only the members that the app calls.
 */
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app of this process. initializeApp makes it once; later calls return the
 * same one.
 */
public final class FirebaseApp {

    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /**
     * Always makes an app here, whereas Firebase returns null when no default options can be read
     * from resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    /**
     * The default app; IllegalStateException before initializeApp.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }
}
