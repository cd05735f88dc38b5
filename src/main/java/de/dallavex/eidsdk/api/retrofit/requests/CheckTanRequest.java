package de.dallavex.eidsdk.api.retrofit.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request with Check Tan for network call
 */
public class CheckTanRequest {

    /**
     * Sent as {"tan":"..."}. A null tan is left out of the JSON.
     */
    @Expose
    @SerializedName("tan")
    private String tan;

    public CheckTanRequest(String tan) {
        this.tan = tan;
    }
}
