/*
 * Carries a surname and short code to be sent as the JSON object {"surname": ..., "shortcode":
 * ...}. The keys come from @SerializedName, so renaming the Java fields or accessors leaves the
 * wire format unchanged.
 */
package de.dallavex.eidsdk.api.retrofit.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Request for network call with Order Id with Creds
 */
public class OrderIdWithCredsRequest {

    @SerializedName("surname")
    private String surname;

    @SerializedName("shortcode")
    private String shortcode;

    public OrderIdWithCredsRequest(String surname, String shortcode) {
        this.surname = surname;
        this.shortcode = shortcode;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }
}
