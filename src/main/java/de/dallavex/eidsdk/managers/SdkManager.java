/*
 * Keeps one process-wide store of SDK session settings, such as the order id, CAN, procedure mode,
 * purpose, mobile number and several boolean flags, and signals the end of the SDK. stopSdk pushes
 * a StoppedReason to every current subscriber of subscribeForFinishSdk and then to the registered
 * callback. closeAllActivities pushes CANCELED_BY_USER to subscribers only and skips the callback.
 * sendInfoPerEmail posts an email request for the stored order id when the email flag is set, and
 * reports the outcome through an OnSentCallback on the main thread.
 */
package de.dallavex.eidsdk.managers;

import android.util.Log;

import de.dallavex.eidsdk.api.ApiManager;
import de.dallavex.eidsdk.api.ProcedureType;
import de.dallavex.eidsdk.interfaces.callbacks.OnSentCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.OnSdkStoppedCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.interfaces.managers.ISdkManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

public class SdkManager implements ISdkManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ISdkManager sdkManager = null;
    private String can;
    private ProcedureType eidMode;
    private String purpose;
    private OnSdkStoppedCallback callback;
    private String orderId;
    /**
     * Stop signals go to subscribers that are present when a reason is emitted; a PublishProcessor
     * does not replay earlier reasons to later subscribers.
     */
    private PublishProcessor<StoppedReason> publishProcessor = PublishProcessor.create();
    /**
     * Starts as null, so setHasEmail must run before sendInfoPerEmail reads it.
     */
    private Boolean hasEmail = null;
    private boolean showBMIPinInfo;
    private boolean showCanScreen;
    private boolean showTipp;
    private String additionalAccessRightMsg;
    private boolean hideBtnEmailRequest;
    private String mobile;
    private boolean verifyMobileNumberEid;

    private SdkManager() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static ISdkManager getInstance() {
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setSdkStoppedCallback(OnSdkStoppedCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public Flowable<StoppedReason> subscribeForFinishSdk() {
        return publishProcessor.subscribeOn(Schedulers.io());
    }

    @Override
    public void stopSdk(final StoppedReason reason) {
        // Subscribers are told first and the callback second; setSdkStoppedCallback must have run
        // before any stop.
        publishProcessor.onNext(reason);
        callback.sdkStopped(reason);
    }

    @Override
    public void closeAllActivities() {
        // Unlike stopSdk, this emits CANCELED_BY_USER without calling the stopped callback, so
        // only subscribers such as EidHandlerActivity react and finish.
        publishProcessor.onNext(StoppedReason.CANCELED_BY_USER);
    }

    @Override
    public void sendInfoPerEmail(OnSentCallback sentCallback, boolean isBlocked) {
        // True sends the request; false reports onSent(false) at once, with no network call.
        if (hasEmail)
            sendPerMail(sentCallback, isBlocked);
        else sentCallback.onSent(false);
    }

    @Override
    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    // Private Methods --- Start
    private void sendPerMail(OnSentCallback sentCallback, boolean isBlocked) {
        // Runs the request on the io scheduler and delivers the result on the main thread: a
        // response gives onSent(true), any error gives onSent(false).
        ApiManager.getInstance().getEIDApi()
                .sendInfoPerEmail(orderId, isBlocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Log.d("tag777", "response email: " + response);
                            sentCallback.onSent(true);
                        },
                        error -> {
                            sentCallback.onSent(false);
                            error.printStackTrace();
                        });
    }
    // Private Methods --- End

    @Override
    public void setVerifyMobileNumber(boolean verifyMobileNumber) {
        // Read back through isVerifyMobileNumber; the value is only stored here.
        verifyMobileNumberEid = verifyMobileNumber;
    }

    @Override
    public boolean isVerifyMobileNumber() {
        return verifyMobileNumberEid;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    @Override
    public String getPurpose() {
        return purpose;
    }

    @Override
    public void setAdditionalAccessRightMsg(String additionalAccessRightMsg) {
        this.additionalAccessRightMsg = additionalAccessRightMsg;
    }

    @Override
    public String getAdditionalAccessRightMsg() {
        return additionalAccessRightMsg;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public ProcedureType getEidMode() {
        return eidMode;
    }

    @Override
    public void setEidMode(ProcedureType eidMode) {
        this.eidMode = eidMode;
    }

    @Override
    public String getCan() {
        return can;
    }

    @Override
    public void setCan(String can) {
        this.can = can;
    }

    @Override
    public boolean isHideBtnEmailRequest() {
        return hideBtnEmailRequest;
    }

    @Override
    public void setHideBtnEmailRequest(boolean hideBtnEmailRequest) {
        this.hideBtnEmailRequest = hideBtnEmailRequest;
    }

    @Override
    public boolean getShowBMIPinInfo() {
        return showBMIPinInfo;
    }

    @Override
    public void setShowBMIPinInfo(boolean showBMIPinInfo) {
        this.showBMIPinInfo = showBMIPinInfo;
    }

    @Override
    public void setShowCanScreen(boolean showCanScreen) {
        this.showCanScreen = showCanScreen;
    }

    @Override
    public boolean getShowCanScreen() {
        return showCanScreen;
    }

    @Override
    public void setShowTipp(boolean showTipp) {
        this.showTipp = showTipp;
    }

    @Override
    public boolean getShowTipp() {
        return showTipp;
    }
}
