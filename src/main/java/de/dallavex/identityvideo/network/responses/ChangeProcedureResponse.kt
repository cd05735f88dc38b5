/*
 * Body of a changeProcedure reply; Gson fills video from "video".
 */
package de.dallavex.identityvideo.network.responses

import com.google.gson.annotations.SerializedName

data class ChangeProcedureResponse(
    @SerializedName("video") val video: Video
)
