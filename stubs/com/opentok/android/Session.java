package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dallavex.identityvideo.network.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for the OpenTok video SDK's session (the SDK is served without its native part and
 * can't run here). Only the members that de.dallavex.networktest.NetworkTest and
 * de.dallavex.identityvideo.TokBoxManager use. The video
 * service is the stand-in backend's /opentok/ part on the server that the setting dallavex.server
 * names; without the setting there is no video service and connecting fails. Listeners are called
 * on the main thread.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onError(Session session, OpentokError error);

        // The stand-in video service reports no other parties' streams and no disconnect from its
        // side, so these are never called here.
        default void onDisconnected(Session session) {
        }

        default void onStreamReceived(Session session, Stream stream) {
        }

        default void onStreamDropped(Session session, Stream stream) {
        }
    }

    /** Other parties joining the session (asked from the video service every POLL_MS). */
    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    private final String sessionId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private static final long POLL_MS = 500;

    private SessionListener listener;
    private ConnectionListener connectionListener;
    private PublisherKit publisher;
    private volatile String connectionId;
    /** After disconnect no listener is called any more. */
    private volatile boolean disconnected;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void connect(String token) {
        JsonObject request = new JsonObject();
        request.addProperty("token", token);
        new Thread(() -> {
            try {
                // The token is sent to the video service as it stands; connecting fails with an
                // IOException, reported through onError, when the dallavex.server setting is
                // missing, the service answers anything but 200, or it takes longer than 5
                // seconds.
                connectionId = post("session/" + sessionId + "/connect", request).get("connectionId").getAsString();
                main.post(() -> {
                    if (!disconnected && listener != null) {
                        listener.onConnected(this);
                    }
                });
                if (connectionListener != null) {
                    watchConnections();
                }
            } catch (IOException e) {
                main.post(() -> {
                    if (!disconnected && listener != null) {
                        listener.onError(this, new OpentokError(e.getMessage()));
                    }
                });
            }
        }).start();
    }

    public void publish(PublisherKit publisher) {
        this.publisher = publisher;
        JsonObject request = new JsonObject();
        request.addProperty("connectionId", connectionId);
        new Thread(() -> {
            try {
                Stream stream = new Stream(post("session/" + sessionId + "/stream", request).get("streamId").getAsString());
                main.post(() -> {
                    if (!disconnected) {
                        publisher.startCapture();
                        if (publisher.listener != null) {
                            publisher.listener.onStreamCreated(publisher, stream);
                        }
                    }
                });
            } catch (IOException e) {
                main.post(() -> {
                    if (!disconnected && publisher.listener != null) {
                        publisher.listener.onError(publisher, new OpentokError(e.getMessage()));
                    }
                });
            }
        }).start();
    }

    /** Reports each other connection that the video service lists for the session, once. */
    private void watchConnections() {
        Set<String> known = new HashSet<>();
        while (!disconnected) {
            try {
                JsonObject request = new JsonObject();
                request.addProperty("connectionId", connectionId);
                for (JsonElement other
                        : post("session/" + sessionId + "/connections", request).getAsJsonArray("connections")) {
                    if (known.add(other.getAsString())) {
                        // Each listed id is reported once, each time with a new Connection that
                        // carries no id. Connections that leave are never reported through
                        // onConnectionDestroyed, and polling stops silently on the first failed
                        // request.
                        main.post(() -> {
                            if (!disconnected && connectionListener != null) {
                                connectionListener.onConnectionCreated(this, new Connection());
                            }
                        });
                    }
                }
                Thread.sleep(POLL_MS);
            } catch (IOException | InterruptedException | RuntimeException e) {
                return;
            }
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        synchronized (subscribers) {
            if (!disconnected) {
                subscribers.add(subscriber);
                subscriber.start();
            }
        }
    }

    public void onPause() {
        if (publisher != null) publisher.pauseCapture();
    }

    public void onResume() {
        if (publisher != null) publisher.resumeCapture();
    }

    /**
     * Unlike OpenTok, which reports a finished disconnect through onDisconnected, this only stops
     * the capturer and every subscriber and silences all listeners, including callbacks already
     * posted to the main thread.
     */
    public void disconnect() {
        if (publisher != null) {
            publisher.stopCapture();
            publisher = null;
        }
        synchronized (subscribers) {
            disconnected = true;
            connectionId = null;
            for (SubscriberKit subscriber : subscribers) {
                subscriber.stop();
            }
            subscribers.clear();
        }
    }

    /** The video service's address for the path, or an IOException when no service is set. */
    static URL serviceUrl(String path) throws IOException {
        String server = ServerSetting.get();
        if (server == null) {
            throw new IOException("no video service");
        }
        return new URL(server + "/opentok/" + path);
    }

    /** Sends the body and returns the answer; an IOException for anything but 200. */
    static byte[] exchange(String path, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) serviceUrl(path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("video service answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return answer.toByteArray();
        }
    }

    private static JsonObject post(String path, JsonObject request) throws IOException {
        byte[] answer = exchange(path, request.toString().getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static class Builder {

        private final String sessionId;

        /**
         * The context and apiKey are ignored: only the session id reaches the video service, which
         * OpenTok instead addresses through the API key.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }
}
