/*
 * Holds the artist name field of the customer form as Gson reads it: display label, value, a
 * required flag that is null if absent, and type.
 */
package de.dallavex.eidsdk.api.retrofit.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artistname implements Serializable {

    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("required")
    public Boolean required;
    @Expose
    @SerializedName("type")
    public String type;

}
