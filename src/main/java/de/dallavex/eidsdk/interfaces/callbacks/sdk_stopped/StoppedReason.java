/*
 * Reasons why the SDK stopped, as taken by ISdkManager.stopSdk and OnSdkStoppedCallback.sdkStopped
 * and emitted by subscribeForFinishSdk.
 */
package de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped;

public enum StoppedReason {
    CANCELED_BY_USER,
    CONTINUE_WITHOUT_EID,
    CANCELED_BY_SDK_CUSTOMER,
    DON_NOT_KNOW_PASSWORD,
    STOPPED_CAN_PIN_STATUS,
    STOPPED_BLOCKED_PIN_STATUS,
    STOPPED_DEACTIVATED_PIN_STATUS,
    EXTENDED_LENGTH_NOT_SUPPORTED,
    IDENTIFICATION_END_SUCCESS,
    SKIP_CAN_SCREEN,
    TAN_NOT_VERIFIED
}
