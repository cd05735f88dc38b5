/*
 * Gson fills all three strings, and each getter returns null when its key is missing.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The login credentials of the order that a select ID names.
 */
public class TranslateCredentialsResponse {

    /**
     * The JSON keys are all lower case, while the Java field for "shortcode" is camel case.
     */
    @SerializedName("orderid")
    private String orderid;

    @SerializedName("surname")
    private String surname;

    @SerializedName("shortcode")
    private String shortCode;

    public String getOrderid() {
        return orderid;
    }

    public String getSurname() {
        return surname;
    }

    public String getShortCode() {
        return shortCode;
    }
}
