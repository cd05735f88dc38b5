/*
 * Listens on its own session and publisher and forwards their events to the callback while one is
 * set. connect must run before startTransmitting, which publishes on the session connect created;
 * camera and flash calls do nothing until startTransmitting has made the capturer. finishSession
 * clears the callback before disconnecting, so even the resulting disconnect goes unreported.
 */
package de.dallavex.identityvideo;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.CustomVideoCapturer;

/**
 * The video session with the agent (OpenTok): connects, publishes the camera through
 * CustomVideoCapturer, shows the agent's stream in the callback's subscription frame, and switches
 * camera and flash.
 */
public class TokBoxManager implements Session.SessionListener, Session.ConnectionListener,
        PublisherKit.PublisherListener {

    private static final String TAG = "TokBoxManager";

    private final Context context;
    /**
     * Not final, so finishSession can clear it; every listener method checks it for null first.
     */
    private ITokBoxCallback callback;
    private Session session;
    private Publisher publisher;
    private CustomVideoCapturer capturer;

    public TokBoxManager(Context context, ITokBoxCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void connect(String sessionId, String token) {
        // Each call builds a new Session and replaces the field; an earlier session is not
        // disconnected here.
        session = new Session.Builder(context, UrlConfig.getTokBoxApiKey(), sessionId).build();
        session.setSessionListener(this);
        session.setConnectionListener(this);
        // Connecting is asynchronous: success arrives in onConnected, failure in onError.
        session.connect(token);
    }

    public void startTransmitting(ViewGroup ownPreview, CustomVideoCapturer.ImageProcessor imageProcessor) {
        capturer = new CustomVideoCapturer(imageProcessor);
        publisher = new Publisher.Builder(context).capturer(capturer).build();
        publisher.setPublisherListener(this);
        // The local preview view is added before publish, so the own camera shows before
        // onStreamCreated.
        ownPreview.addView(publisher.getView());
        session.publish(publisher);
    }

    public boolean isFrontCam() {
        // Counts as front when no capturer exists, so swapCameraToBack before startTransmitting
        // reaches swapCamera, which then does nothing.
        return capturer == null || capturer.isFrontCamera();
    }

    public void toggleFlashLight(boolean on) {
        if (capturer != null) capturer.setTorch(on);
    }

    public void toggleFlashLight() {
        // Inverts the torch's current state; without a capturer nothing happens.
        if (capturer != null) capturer.setTorch(!capturer.isTorchOn());
    }

    public void swapCamera() {
        if (capturer != null) capturer.swapCamera();
    }

    public void swapCameraToBack() {
        if (isFrontCam()) swapCamera();
    }

    public void swapCameraToFront() {
        if (!isFrontCam()) swapCamera();
    }

    public void pause() {
        if (session != null) session.onPause();
    }

    public void resume() {
        if (session != null) session.onResume();
    }

    /** Ends the session on this side; the callback hears nothing more. */
    public void finishSession() {
        callback = null;
        if (session != null) {
            session.disconnect();
            // Afterwards pause and resume do nothing; publisher and capturer stay in their fields.
            session = null;
        }
    }

    @Override
    public void onConnected(Session session) {
        if (callback != null) callback.onTokBoxConnected();
    }

    @Override
    public void onDisconnected(Session session) {
        if (callback != null) callback.onTokBoxDisconnected();
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // After finishSession a new stream is neither subscribed nor shown.
        if (callback == null) return;
        Subscriber subscriber = new Subscriber.Builder(context, stream).build();
        session.subscribe(subscriber);
        // Each received stream adds one more view to the frame; onStreamDropped only logs.
        callback.getSubscriptionFrame().addView(subscriber.getView());
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "Stream dropped");
    }

    @Override
    public void onError(Session session, OpentokError error) {
        // Only the error's message text is passed on, wrapped in a plain Exception.
        if (callback != null) callback.onTokBoxError(new Exception(error.getMessage()));
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        if (callback != null) callback.onTokBoxConnectionCreated();
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        Log.d(TAG, "Connection destroyed");
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        // The publisher's own stream was created, which is the point where publishing has started.
        if (callback != null) callback.publishingStarted();
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "Publisher stream destroyed");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError error) {
        if (callback != null) callback.onTokBoxError(new Exception(error.getMessage()));
    }
}
