/*
 * Gives the app one process-wide SDK object: initialize prepares AppConfig and creates the
 * instance, and the screens later fetch it and its params. The instance lives in a static field
 * and is created lazily; once set, it is never replaced. Login and identification start screens
 * for result with the caller's request code. The surname and short code variant only runs a
 * connection request and answers through its callback.
 */
package de.dallavex.identityvideo.sdk;

import android.app.Activity;
import android.content.Context;

import de.dallavex.identityvideo.FlowManagerActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.network.UrlConfig;

/**
 * The entry point of the video identification SDK. IdentityVideoApplication calls initialize
 * before any screen runs; the screens then read the params through getInstance().
 */
public class IdentityVideoSDK {

    /**
     * Shared by all callers; stays null until initialize or getInstance(true) creates it.
     */
    private static IdentityVideoSDK instance;

    /**
     * Starts with builder defaults until setParams replaces it, so reading params before any
     * setParams still gets a 90 s timer and language "en".
     */
    private IdentityVideoParams params = new IdentityVideoParams.Builder().build();

    private IdentityVideoSDK() {
    }

    /**
     * Sets up the Volley queue with the application context and creates the instance.
     */
    public static void initialize(Context context) {
        AppConfig.initialize(context);
        // Runs after AppConfig.initialize, so on this path the instance only exists once the
        // config is prepared.
        getInstance(true);
    }

    /**
     * Null until initialize has run.
     */
    public static IdentityVideoSDK getInstance() {
        return instance;
    }

    /**
     * With create set, an instance is made if initialize has not run yet.
     */
    public static IdentityVideoSDK getInstance(boolean create) {
        // Without create, a missing instance stays missing and null is returned.
        if (instance == null && create) {
            instance = new IdentityVideoSDK();
        }
        return instance;
    }

    public IdentityVideoSDK setParams(IdentityVideoParams params) {
        // Returns this so setParams can be chained onto getInstance.
        this.params = params;
        return this;
    }

    public IdentityVideoParams getParams() {
        return params;
    }

    /**
     * The server mode that every address follows (see UrlConfig.setMode).
     */
    public UrlConfig.Mode getMode() {
        return UrlConfig.getCurrentMode();
    }

    /**
     * Opens the login screen. Its result: RESULT_OK with IDENTIFICATION_DATA and ORDER_DATA.
     */
    public void login(Activity activity, int requestCode) {
        activity.startActivityForResult(StartActivity.getIntent(activity, StartActivity.LoginMode.LOGIN), requestCode);
    }

    /**
     * Runs the video identification of the order with this hash. Its result: extra "result", an
     * IdentificationResult.
     */
    public void startIdentification(Activity activity, int requestCode, String identificationHash) {
        activity.startActivityForResult(FlowManagerActivity.getIntent(activity, identificationHash), requestCode);
    }

    /**
     * Logs in with surname and short code without the login screen ("#"/"!" select TEST/STAGING);
     * the callback gets the order's identification data or the error, and the caller goes on from
     * there. No screen is started here, so requestCode and onFinish are not used.
     */
    public void startIdentification(Activity activity, int requestCode, String surname, String shortcode,
                                    IdentificationConnectionRequest.IdentificationConnectionCallback callback,
                                    Runnable onFinish) {
        new IdentificationConnectionRequest(callback).connect(surname, shortcode);
    }
}
