/*
 * parse turns the body text into a JSONObject, and both outcomes go to the callback along with
 * this request, so one callback can serve several requests and tell them apart.
 */
package de.dallavex.identityvideo.network;

import org.json.JSONObject;

/**
 * A NetworkRequest whose answer is a JSON object, reported to a JsonObjectRequestCallback.
 */
public class JsonObjectRequest extends NetworkRequest<JSONObject> {

    public interface JsonObjectRequestCallback {
        void onResult(int statusCode, JSONObject result, NetworkRequest<JSONObject> request);

        void onError(int statusCode, Exception exception, NetworkRequest<JSONObject> request);
    }

    private final JsonObjectRequestCallback callback;

    public JsonObjectRequest(String url, JSONObject body, JsonObjectRequestCallback callback) {
        super(url, body);
        this.callback = callback;
    }

    @Override
    protected JSONObject parse(String response) throws Exception {
        // An empty body becomes an empty object, so a 2xx answer with no content still counts as a
        // result; text that isn't valid JSON throws, and NetworkRequest reports that through
        // onError.
        return response.isEmpty() ? new JSONObject() : new JSONObject(response);
    }

    @Override
    protected void onResult(int statusCode, JSONObject result) {
        // Passes this request along so the callback can tell which request answered.
        callback.onResult(statusCode, result, this);
    }

    @Override
    protected void onError(int statusCode, Exception exception) {
        callback.onError(statusCode, exception, this);
    }
}
