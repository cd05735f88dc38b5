/*
 * Gson fills this object from the login answer using the SerializedName keys; it has no setters.
 * It is Serializable so it can be passed in Intent extras, which also requires the nested
 * RedirectUrl to be Serializable.
 */
package de.dallavex.identityvideo.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order that a login with surname and short code names, as the mobile API returns it.
 */
public class OrderData implements Serializable {

    /**
     * The JSON key is all lower case ("orderid"), unlike the other camel-case keys.
     */
    @SerializedName("orderid")
    private String orderId;

    @SerializedName("longcode")
    private String longcode;

    @SerializedName("workflow")
    private String workflow;

    /**
     * This and the two booleans below stay false when the key is missing.
     */
    @SerializedName("imageCaptureVideo")
    private boolean imageCaptureVideo;

    @SerializedName("imageCaptureEid")
    private boolean imageCaptureEid;

    @SerializedName("verifyMobileNumberEid")
    private boolean verifyMobileNumberEid;

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("purpose")
    private String purpose;

    /**
     * A nested JSON object; null when the answer has no "redirectUrl".
     */
    @SerializedName("redirectUrl")
    private RedirectUrl redirectUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getLongcode() {
        return longcode;
    }

    public String getWorkflow() {
        return workflow;
    }

    public boolean getImageCaptureVideo() {
        return imageCaptureVideo;
    }

    public boolean getImageCaptureEid() {
        return imageCaptureEid;
    }

    public boolean getVerifyMobileNumberEid() {
        return verifyMobileNumberEid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPurpose() {
        return purpose;
    }

    public RedirectUrl getRedirectUrl() {
        return redirectUrl;
    }
}
