/*
 * The nested "redirectUrl" object of OrderData, with keys "success" and "fail"; it is Serializable
 * so that serializing OrderData doesn't fail.
 */
package de.dallavex.identityvideo.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the browser goes after the eID check: one address for success, one for failure.
 */
public class RedirectUrl implements Serializable {

    @SerializedName("success")
    private String success;

    @SerializedName("fail")
    private String fail;

    public String getSuccess() {
        return success;
    }

    public String getFail() {
        return fail;
    }
}
