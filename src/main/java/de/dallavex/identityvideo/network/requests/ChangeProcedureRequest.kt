/*
 * Body sent by changeProcedure; Gson writes procedure under "procedure".
 */
package de.dallavex.identityvideo.network.requests

import com.google.gson.annotations.SerializedName

class ChangeProcedureRequest(
    @field:SerializedName("procedure") var procedure: String
)
