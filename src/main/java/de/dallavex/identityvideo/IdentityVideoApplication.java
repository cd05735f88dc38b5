package de.dallavex.identityvideo;

import android.app.Application;

import de.dallavex.identityvideo.sdk.IdentityVideoSDK;

/**
 * Inherit from this class to create custom Application class.
 */
public class IdentityVideoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialized before any activity runs, so FlowManagerActivity can read its
        // params.
        IdentityVideoSDK.initialize(this);
    }
}
