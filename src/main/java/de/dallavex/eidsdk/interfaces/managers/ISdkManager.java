/*
 * Declares the session state shared by the SDK's screens as paired setters and getters: order id,
 * mobile number, CAN, procedure type, purpose and several display flags. Stop reasons are exposed
 * as a Flowable through subscribeForFinishSdk, and stopSdk takes one.
 */
package de.dallavex.eidsdk.interfaces.managers;

import de.dallavex.eidsdk.api.ProcedureType;
import de.dallavex.eidsdk.interfaces.callbacks.OnSentCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.OnSdkStoppedCallback;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;

import io.reactivex.Flowable;

public interface ISdkManager {
    /**
     * Subscribe for reason why the SDK was stopped
     * @return Flowable<StoppedReason>
     */
    Flowable<StoppedReason> subscribeForFinishSdk();
    /**
     * Takes the reason that ends the session; closing activities is a separate call.
     */
    void stopSdk(StoppedReason reason);
    void closeAllActivities();

    void setShowTipp(boolean showTipp);
    boolean getShowTipp();

    void setOrderId(String orderId);
    String getOrderId();

    /**
     * Works with setMobile; the IEidSdk startSdk overload that takes an orderId and a mobile
     * number is the verifying start.
     */
    void setVerifyMobileNumber(boolean verifyMobile);
    boolean isVerifyMobileNumber();
    void setMobile(String mobile);
    String getMobile();
    /**
     * Write-only here; sendInfoPerEmail sends the mail only while it is true.
     */
    void setHasEmail(boolean hasEmail);

    void setHideBtnEmailRequest(boolean hideBtnEmailRequest);
    boolean isHideBtnEmailRequest();
    /**
     * Same signature as IEidSdk.sendInfoPerEmail; the callback receives a boolean result.
     */
    void sendInfoPerEmail(OnSentCallback callback, boolean isBlocked);

    void setCan(String can);
    String getCan();
    void setShowCanScreen(boolean show);
    boolean getShowCanScreen();

    void setAdditionalAccessRightMsg(String msg);
    String getAdditionalAccessRightMsg();

    void setEidMode(ProcedureType eidMode);
    ProcedureType getEidMode();

    void setShowBMIPinInfo(boolean showBMIPinInfo);
    boolean getShowBMIPinInfo();

    void setPurpose(String purpose);
    String getPurpose();

    /**
     * Stores a listener for stop reasons, alongside the Flowable returned by
     * subscribeForFinishSdk.
     */
    void setSdkStoppedCallback(OnSdkStoppedCallback callback);
}
