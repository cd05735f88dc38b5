/*
 * Gson model of one form field with the same four keys as the other field models; Serializable for
 * passing through Intents.
 */
package de.dallavex.identityvideo.network.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Title implements Serializable
{
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("value")
    @Expose
    public String value;
    /**
     * Boxed, so a missing "required" key leaves this null, not false.
     */
    @SerializedName("required")
    @Expose
    public Boolean required;


}
