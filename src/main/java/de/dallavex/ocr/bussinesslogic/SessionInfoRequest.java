/*
 * Gson body for the session-creation PUT, holding only the identification hash; the no-arg
 * constructor allows an empty instance.
 */
package de.dallavex.ocr.bussinesslogic;

import com.google.gson.annotations.SerializedName;

public class SessionInfoRequest {
    @SerializedName("identification_hash")
    private String identificationHash;

    public SessionInfoRequest() {}

    public SessionInfoRequest(String identificationHash) {
        this.identificationHash = identificationHash;
    }

    public String getIdentificationHash() {
        return identificationHash;
    }
}
