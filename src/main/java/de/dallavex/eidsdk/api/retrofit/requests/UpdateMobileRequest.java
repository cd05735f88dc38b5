package de.dallavex.eidsdk.api.retrofit.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request with Update Mobile Number for network call
 */
public class UpdateMobileRequest {

    @Expose
    @SerializedName("mobile")
    private String mobile;

    /**
     * Sent as {"mobile":"..."}. A null mobile is left out of the JSON.
     */
    public UpdateMobileRequest(String mobile) {
        this.mobile = mobile;
    }
}
