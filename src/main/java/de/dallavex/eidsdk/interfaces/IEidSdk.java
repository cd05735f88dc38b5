package de.dallavex.eidsdk.interfaces;

import android.content.Context;

import de.dallavex.eidsdk.IdentityEidParams;
import de.dallavex.eidsdk.interfaces.callbacks.OnEmailCallback;
import de.dallavex.eidsdk.interfaces.callbacks.OnSentCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.OnSdkStoppedCallback;
import de.dallavex.eidsdk.interfaces.managers.IViewsManager;

/**
 * Entry point of the eID SDK; both startSdk overloads end by calling OnSdkStoppedCallback with a
 * StoppedReason.
 */
public interface IEidSdk {
    void setIdentityEidParams(IdentityEidParams params);

    /**
     * Start eidsdk without verifying mobile number
     * @param parentContext - parent context
     * @param isEmailProcedure - show view with button email request
     * @param stoppedCallback - get callback when SDK will be stopped with reason
     */
    void startSdk(Context parentContext, boolean isEmailProcedure, OnSdkStoppedCallback stoppedCallback);

    /**
     * Start eidsdk with verifying mobile number
     * @param parentContext - parent context
     * @param orderId - current orderId
     * @param mobile - current mobile number
     * @param stoppedCallback - get callback when SDK will be stopped with reason
     */
    void startSdk(Context parentContext, String orderId, String mobile, OnSdkStoppedCallback stoppedCallback);

    /**
     * Method to check if user has order email
     */
    void hasOrderEmail(String surname, String shortCode, OnEmailCallback emailCallback);

    /**
     * Method to send email to user
     */
    void sendInfoPerEmail(OnSentCallback callback, boolean isBlocked);

    /**
     * Stops the SDK
     */
    void stopSdk();

    /**
     * Method returns {@link IViewsManager} instance of eidSdk
     * @return {@link IViewsManager}
     */
    IViewsManager getViewsManager();
}
