/*
 * Gson model of the session-creation reply, exposing the session id and token nested under
 * network_test_data; getTestData returns null when that key is absent.
 */
package de.dallavex.ocr.bussinesslogic;

import com.google.gson.annotations.SerializedName;

public class SessionInfoResponse {

    @SerializedName("network_test_data")
    private NetworkTestData testData;

    public SessionInfoResponse() {

    }

    public SessionInfoResponse(NetworkTestData testData) {
        this.testData = testData;
    }

    public NetworkTestData getTestData() {
        return testData;
    }

    public static class NetworkTestData{
        @SerializedName("session_id")
        public String sessionId;

        @SerializedName("token")
        public String token;
    }
}
