/*
 * Singleton facade: the host app calls initialize once to point ApiManager at the eID backend, may
 * hand over order data, then starts the flow, which opens NavigationActivity on its PIN_KNOWS
 * screen. Order data, the stopped callback and the e-mail lookup result are all written into the
 * SdkManager singleton, where the later screens find them. setIdentityEidParams, stopSdk and
 * getViewsManager skip the initialization check; the rest throw until initialize has run.
 */
package de.dallavex.eidsdk;

import android.content.Context;

import de.dallavex.eidsdk.api.ApiManager;
import de.dallavex.eidsdk.interfaces.IEidSdk;
import de.dallavex.eidsdk.interfaces.callbacks.OnEmailCallback;
import de.dallavex.eidsdk.interfaces.callbacks.OnSentCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.OnSdkStoppedCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.interfaces.exceptions.UninitializedSdkException;
import de.dallavex.eidsdk.interfaces.managers.ISdkManager;
import de.dallavex.eidsdk.interfaces.managers.IViewsManager;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.managers.ViewsManager;
import de.dallavex.eidsdk.ui.NavigationActivity;
import de.dallavex.identityvideo.network.ServerSetting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Entry point of the eID SDK. initialize sets up the eID backend; until then the calls that need
 * it throw UninitializedSdkException.
 */
public class EidSdk implements IEidSdk {

    /** The eID backend (ends in "/", as Retrofit needs). */
    private static final String BASE_URL = "https://eid.service.example/api/eid/";

    /**
     * Created at class load, so getInstance never returns null, even before initialize.
     */
    private static final EidSdk eidSdk = new EidSdk();
    private static boolean initialized;

    private EidSdk() {
    }

    /**
     * ApiManager is set up before the flag is raised, so if that throws the SDK stays
     * uninitialized; a second call sets ApiManager up again with the same URL.
     */
    public static void initialize(Context context) {
        ApiManager.initialize(context, ServerSetting.apply(BASE_URL));
        initialized = true;
    }

    public static EidSdk getInstance() {
        return eidSdk;
    }

    private static void throwIfNotInitialized() {
        if (!initialized) {
            throw new UninitializedSdkException();
        }
    }

    /**
     * Copies every field into SdkManager, nulls included, without the initialization check; a null
     * params throws NullPointerException. The boolean startSdk keeps these values, while the other
     * overload overwrites order id, mobile and the verify flag.
     */
    @Override
    public void setIdentityEidParams(IdentityEidParams params) {
        ISdkManager sdkManager = SdkManager.getInstance();
        sdkManager.setOrderId(params.getOrderId());
        sdkManager.setVerifyMobileNumber(params.isVerifyMobileNumber());
        sdkManager.setMobile(params.getMobileNumber());
        sdkManager.setPurpose(params.getPurpose());
        sdkManager.setEidMode(params.getEidMode());
    }

    /**
     * Uses whatever order data SdkManager already holds; the e-mail button is hidden unless
     * isEmailProcedure is true, and the stopped callback is stored before the activity starts.
     */
    @Override
    public void startSdk(Context parentContext, boolean isEmailProcedure, OnSdkStoppedCallback stoppedCallback) {
        throwIfNotInitialized();
        SdkManager.getInstance().setSdkStoppedCallback(stoppedCallback);
        SdkManager.getInstance().setHideBtnEmailRequest(!isEmailProcedure);
        parentContext.startActivity(NavigationActivity.getNewIntent(parentContext, NavigationActivity.PIN_KNOWS));
    }

    /**
     * Sets order id and mobile, always turns mobile verification on, and leaves the e-mail button
     * flag as SdkManager last had it.
     */
    @Override
    public void startSdk(Context parentContext, String orderId, String mobile, OnSdkStoppedCallback stoppedCallback) {
        throwIfNotInitialized();
        SdkManager.getInstance().setOrderId(orderId);
        SdkManager.getInstance().setMobile(mobile);
        SdkManager.getInstance().setVerifyMobileNumber(true);
        SdkManager.getInstance().setSdkStoppedCallback(stoppedCallback);
        parentContext.startActivity(NavigationActivity.getNewIntent(parentContext, NavigationActivity.PIN_KNOWS));
    }

    /**
     * Looks the order up by surname and short code; its order id and whether it has an e-mail are
     * kept for sendInfoPerEmail. The callback runs on the main thread, with false on any error.
     */
    @Override
    public void hasOrderEmail(String surname, String shortCode, OnEmailCallback emailCallback) {
        throwIfNotInitialized();
        ISdkManager sdkManager = SdkManager.getInstance();
        // The request runs on the io scheduler and both result paths on the main thread, so the
        // SdkManager writes and the callback happen there.
        ApiManager.getInstance().getEIDApi()
                .loadOrderIdWithCreds(surname, shortCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    sdkManager.setOrderId(response.getOrderId());
                    sdkManager.setHasEmail(response.isHasEmail());
                    emailCallback.onEmailReceived(response.isHasEmail());
                }, error -> {
                    // On error the order id from an earlier lookup or startSdk stays in
                    // SdkManager; only the e-mail flag is reset.
                    sdkManager.setHasEmail(false);
                    emailCallback.onEmailReceived(false);
                });
    }

    @Override
    public void sendInfoPerEmail(OnSentCallback callback, boolean isBlocked) {
        throwIfNotInitialized();
        SdkManager.getInstance().sendInfoPerEmail(callback, isBlocked);
    }

    /**
     * Works without initialize; CANCELED_BY_SDK_CUSTOMER marks a cancel by the host app, apart
     * from the CANCELED_BY_USER that DialogUtils sends.
     */
    @Override
    public void stopSdk() {
        SdkManager.getInstance().stopSdk(StoppedReason.CANCELED_BY_SDK_CUSTOMER);
    }

    @Override
    public IViewsManager getViewsManager() {
        return ViewsManager.getInstance();
    }
}
