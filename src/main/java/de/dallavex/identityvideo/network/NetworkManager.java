/*
 * Packs an image with its identifying fields into one JSON body and posts it through
 * JsonObjectRequest; the call returns at once, and the callback hears the outcome later on the
 * main thread.
 */
package de.dallavex.identityvideo.network;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Uploads what the agent asks for to the video server.
 */
public class NetworkManager {

    /** Sends the picture as JPEG (base64) to the screenshot upload of the video server. */
    public void uploadImage(String p2pSessionId, String identityHash, String type, long index, Bitmap image,
                            JsonObjectRequest.JsonObjectRequestCallback callback) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 on a 0 to 100 scale; the whole JPEG is held in memory before it is encoded.
        image.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        JSONObject body = new JSONObject();
        try {
            body.put("p2p_session_id", p2pSessionId);
            body.put("identification_hash", identityHash);
            body.put("type", type);
            body.put("index", index);
            // NO_WRAP keeps the base64 text on one line, with no line breaks inside the JSON
            // string.
            body.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Uses the host endpoint plus PATH_UPLOAD, not the endpoint used by
        // IdentificationPresenter.
        new JsonObjectRequest(UrlConfig.Vos.getHostEndpointUrl() + UrlConfig.Vos.PATH_UPLOAD, body, callback).execute();
    }
}
