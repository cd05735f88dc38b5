package de.dallavex.eidsdk.api.retrofit.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request for network call with eID info per mail
 */
public class SendEidInfoPerEmailRequest {

    @Expose
    @SerializedName("template")
    private String template;

    public SendEidInfoPerEmailRequest(boolean hasError) {
        // Maps hasError=true to "eID_Blocked_Info" and false to "eID_Info". No other template can
        // be produced.
        this.template = hasError ? "eID_Blocked_Info" : "eID_Info";
    }
}
