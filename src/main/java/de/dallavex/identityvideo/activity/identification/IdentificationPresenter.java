/*
 * Each server call goes through send, which builds a Volley JsonObjectRequest for the video
 * server's endpoint plus a relative path and queues it on the shared AppConfig queue. Success and
 * error paths both look at the callback field when the answer arrives, so destroy, which nulls
 * that field, drops any answer still in flight. HTTP errors are mapped to the FAILURE_ codes by
 * failureCode. connectToPusher and connectToTokBox make no HTTP request: they hand over to
 * PusherManager and TokBoxManager right away.
 */
package de.dallavex.identityvideo.activity.identification;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.dallavex.identityvideo.PusherManager;
import de.dallavex.identityvideo.TokBoxManager;
import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video server's side of IdentificationActivity: fetches the identification data, joins the
 * Pusher progress channel and the TokBox session, signals readiness, checks the TAN and sends the
 * answer to the user-data confirmation. Answers come back on the main thread through the callback;
 * after destroy none arrive.
 */
public class IdentificationPresenter {

    private static final String TAG = "IdentificationPresenter";

    /** No answer from the video server. */
    public static final int FAILURE_NO_CONNECTION = 0;
    /** The video server refused the request. */
    public static final int FAILURE_REFUSED = 1;
    /** The Pusher progress channel could not be joined. */
    public static final int FAILURE_PUSHER = 8;

    /**
     * One method per outcome of the calls below; onConnectionFailure receives one of the FAILURE_
     * constants.
     */
    public interface IdentificationPresenterCallback {
        void onInformationRetrieved(IdentificationData identificationData);

        void onSignalReady();

        void onConnectionFailure(int failureReasonCode);

        void onTanRequestSuccess(boolean isValid, String transactionId);

        void onTanRequestFailed();

        void onSendConfirmationFailed();
    }

    private final TokBoxManager tokBoxManager;
    /**
     * Not final, because destroy sets it to null and send checks it on every answer.
     */
    private IdentificationPresenterCallback callback;

    public IdentificationPresenter(TokBoxManager tokBoxManager, IdentificationPresenterCallback callback) {
        this.tokBoxManager = tokBoxManager;
        this.callback = callback;
    }

    public void retrieveInformation(String identificationHash) {
        // GET with no body; Gson maps the answer's JSON keys onto IdentificationData through its
        // SerializedName names, and keys it lacks stay null or false.
        send(Request.Method.GET, "identifications/" + identificationHash, null,
                response -> callback.onInformationRetrieved(
                        new Gson().fromJson(response.toString(), IdentificationData.class)),
                error -> callback.onConnectionFailure(failureCode(error)));
    }

    public void connectToPusher(String progressChannel) {
        // Any exception from the connect attempt is caught and reported as FAILURE_PUSHER instead
        // of reaching the caller.
        try {
            PusherManager.getInstance().connect(progressChannel);
        } catch (Exception e) {
            Log.e(TAG, "Pusher connection failed", e);
            callback.onConnectionFailure(FAILURE_PUSHER);
        }
    }

    /**
     * Only the session id and token are passed on; this presenter's callback never hears how the
     * TokBox connection turns out.
     */
    public void connectToTokBox(Context context, String sessionId, String token) {
        tokBoxManager.connect(sessionId, token);
    }

    public void signalReady(String identificationHash, String p2pSessionId) {
        // Sends {"p2p_session_id": ...} to ".../ready"; errors map to failure codes as in
        // retrieveInformation.
        send(Request.Method.POST, "identifications/" + identificationHash + "/ready",
                body("p2p_session_id", p2pSessionId),
                response -> callback.onSignalReady(),
                error -> callback.onConnectionFailure(failureCode(error)));
    }

    public void checkTan(String identificationHash, String tan) {
        // optBoolean gives false when "valid" is missing or not a boolean, so a malformed answer
        // reads as an invalid TAN; the transaction id is null when absent. Every error, with or
        // without an HTTP answer, goes to onTanRequestFailed with no code.
        send(Request.Method.POST, "identifications/" + identificationHash + "/tan", body("tan", tan),
                response -> callback.onTanRequestSuccess(response.optBoolean("valid"),
                        response.optString("transaction_id", null)),
                error -> callback.onTanRequestFailed());
    }

    /** action: "accepted" or "rejected". */
    public void sendConfirmation(String action, String p2pSessionId) {
        // The body ends up with two keys, for example {"p2p_session_id":"s1","action":"accepted"}.
        JSONObject body = body("p2p_session_id", p2pSessionId);
        try {
            body.put("action", action);
        } catch (JSONException e) {
            // JSONObject.put only throws for a null key or a non-finite number, neither of which
            // happens here, so the checked exception is turned into an unchecked one.
            throw new IllegalStateException(e);
        }
        // A successful answer is ignored; only a failure reaches the callback.
        send(Request.Method.POST, "user_data_confirmation", body,
                response -> { },
                error -> callback.onSendConfirmationFailed());
    }

    /**
     * Requests already queued still run and their errors are still logged; only the callback calls
     * stop.
     */
    public void destroy() {
        callback = null;
    }

    private void send(int method, String path, JSONObject body,
                      com.android.volley.Response.Listener<JSONObject> listener,
                      com.android.volley.Response.ErrorListener errorListener) {
        // The URL is the Vos endpoint followed by the relative path, for example endpoint +
        // "identifications/abc/tan"; Volley delivers both listeners on the main thread.
        AppConfig.getInstance().addToRequestQueue(new com.android.volley.toolbox.JsonObjectRequest(method,
                UrlConfig.Vos.getEndpointUrl() + path, body,
                response -> {
                    // The check happens when the answer is delivered, not when it is sent, so a
                    // destroy between the two drops the answer.
                    if (callback != null) listener.onResponse(response);
                },
                error -> {
                    // Logged even after destroy, before the callback check.
                    Log.e(TAG, path + " failed", error);
                    if (callback != null) errorListener.onErrorResponse(error);
                }));
    }

    private static JSONObject body(String key, String value) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    /**
     * No networkResponse means no HTTP answer arrived at all (timeout, no route), giving
     * FAILURE_NO_CONNECTION; any HTTP status, for example 404, gives FAILURE_REFUSED.
     */
    private static int failureCode(VolleyError error) {
        return error.networkResponse == null ? FAILURE_NO_CONNECTION : FAILURE_REFUSED;
    }
}
