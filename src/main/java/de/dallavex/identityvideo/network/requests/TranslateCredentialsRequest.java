/*
 * Gson serializes the single field under the key "sid"; the value is set once in the constructor
 * and has no getter.
 */
package de.dallavex.identityvideo.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Sent as {"sid":"..."}: the select ID from a deep link or the install referrer.
 */
public class TranslateCredentialsRequest {

    @SerializedName("sid")
    private String selectId;

    public TranslateCredentialsRequest(String selectId) {
        this.selectId = selectId;
    }
}
