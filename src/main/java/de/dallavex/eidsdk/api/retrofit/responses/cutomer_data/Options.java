/*
 * Groups the two gender choices, male and female, each read from JSON and carrying only its
 * display label.
 */
package de.dallavex.eidsdk.api.retrofit.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Options implements Serializable {

    @Expose
    @SerializedName("male")
    public Male male;
    @Expose
    @SerializedName("female")
    public Female female;
}
