/*
 * getResult returns the raw string without checking it; it is null when the key is absent.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The state of an order after its eID part: "success", "fail" or "continue".
 */
public class CheckStatusResponse {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
