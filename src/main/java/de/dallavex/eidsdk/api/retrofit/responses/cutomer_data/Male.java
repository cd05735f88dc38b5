/*
 * Carries only the display label of the male choice that Options lists for gender.
 */
package de.dallavex.eidsdk.api.retrofit.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Male implements Serializable {

    @Expose
    @SerializedName("label")
    public String label;
}
