package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * STAND-IN for the OpenTok SDK's Session (the SDK is served without its native part, so it can't
 * run here). Only the members that TokBoxManager calls. There is no video service: connecting with
 * a token connects this device alone, publishing starts the publisher's capturer and reports the
 * stream as created; every answer is posted to the main thread, as the SDK does.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private SessionListener sessionListener;
    private ConnectionListener connectionListener;
    private Connection connection;
    private PublisherKit publisher;
    private boolean paused;

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /** Connects with the token; a session or token missing is an error, as the service would say. */
    public void connect(String token) {
        handler.post(() -> {
            if (sessionListener == null) return;
            if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(token)) {
                sessionListener.onError(this, new OpentokError("Session id or token missing"));
                return;
            }
            connection = new Connection(sessionId + ":" + token);
            sessionListener.onConnected(this);
        });
    }

    /** Starts the publisher's capturer and reports its stream once it runs. */
    public void publish(PublisherKit publisher) {
        this.publisher = publisher;
        handler.post(() -> {
            if (connection == null) {
                publisher.reportError(new OpentokError("Session not connected"));
                return;
            }
            publisher.start();
            publisher.reportStreamCreated(new Stream(connection));
        });
    }

    public void subscribe(SubscriberKit subscriber) {
    }

    public void onPause() {
        paused = true;
        if (publisher != null) publisher.pause();
    }

    public void onResume() {
        if (paused && publisher != null) publisher.resume();
        paused = false;
    }

    public void disconnect() {
        if (publisher != null) {
            publisher.stop();
            publisher = null;
        }
        boolean wasConnected = connection != null;
        connection = null;
        handler.post(() -> {
            if (wasConnected && sessionListener != null) sessionListener.onDisconnected(this);
        });
    }
}
