/*
 * Pulls the TC token URL out of the EidUrl value that Gson reads from the reply.
 */
package de.dallavex.eidsdk.api.retrofit.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TcTokenResponse {

    @SerializedName("EidUrl")
    private String eidUrl;

    public String getTcTokenUrl() {
        // Null for a null or empty eidUrl; otherwise the text after the last tcTokenURL=, so
        // a?tcTokenURL=b gives b.
        if (TextUtils.isEmpty(eidUrl)) {
            return null;
        } else {
            String tokenTag = "tcTokenURL=";
            return eidUrl.substring(eidUrl.lastIndexOf(tokenTag) + tokenTag.length(), eidUrl.length());
        }
    }


}
