/*
 * Maps a JSON reply with capitalised keys onto an order id and a nested pair of codes, exposing
 * only the order id and the long code.
 */
package de.dallavex.eidsdk.api.retrofit.responses;

import com.google.gson.annotations.SerializedName;

public class OrderIdResponse {

    @SerializedName("OrderID")
    private String orderId;

    @SerializedName("Ref")
    private String ref;

    @SerializedName("VideoHashes")
    private VideoHashes videoHashes;

    @SerializedName("VideoTargetLink")
    private String videoTargetLink;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Throws NullPointerException when the reply had no VideoHashes object, because videoHashes is
     * then null.
     */
    public String getLongCode() {
        return videoHashes.longCode;
    }

    private static class VideoHashes {

        @SerializedName("LongCode")
        private String longCode;
        @SerializedName("ShortCode")
        private String shortCode;
    }
}
