/*
 * Reads the "EidUrl" string from a JSON response and returns only the part after its last
 * "tcTokenURL=" marker.
 */
package de.dallavex.identityvideo.network.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TcTokenResponse {

    @SerializedName("EidUrl")
    private String eidUrl;

    public String getTcTokenUrl() {
        String tokenUrl = null;
        // A null or empty eidUrl skips the parsing, so the method returns null.
        if(!TextUtils.isEmpty(eidUrl)) {
            String TCTOKENURL = "tcTokenURL=";
            final int tcTokenIndex = eidUrl.lastIndexOf(TCTOKENURL);
            // Taking the last marker means "a?tcTokenURL=b?tcTokenURL=c" yields "c".
            tokenUrl = eidUrl.substring(tcTokenIndex + TCTOKENURL.length(), eidUrl.length());
        }

        return tokenUrl;
    }
}
