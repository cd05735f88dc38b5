/*
 * Wraps a ProcedureType that Gson writes under the key "ProcedureType", by default as the constant
 * name, e.g. "CAN".
 */
package de.dallavex.eidsdk.api.retrofit.requests;

import com.google.gson.annotations.SerializedName;

import de.dallavex.eidsdk.api.ProcedureType;

public class TcTokenUrlRequest {

    @SerializedName("ProcedureType")
    private ProcedureType procedureType;

    public TcTokenUrlRequest(ProcedureType procedureType) {
        this.procedureType = procedureType;
    }
}
