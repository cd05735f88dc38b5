package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * STAND-IN for the OpenTok video SDK's PublisherKit (the SDK is served without its native part
 * and can't run here). Only the members that de.dallavex.networktest.NetworkTest and
 * de.dallavex.identityvideo.TokBoxManager use. Publishing registers a stream with the video
 * service, whose frames the subscriber of that stream sends through the service (see
 * {@link SubscriberKit}); a custom capturer, if given, runs while the stream is published. Its
 * view is a plain View.
 */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);

        /** The stand-in's streams end only with the session, so this is never called here. */
        default void onStreamDestroyed(PublisherKit publisher, Stream stream) {
        }
    }

    PublisherListener listener;
    private final View view;
    private final BaseVideoCapturer capturer;

    PublisherKit(Context context, BaseVideoCapturer capturer) {
        this.view = new View(context);
        this.capturer = capturer;
    }

    public View getView() {
        return view;
    }

    void startCapture() {
        // Without a custom capturer nothing is captured at all, whereas OpenTok falls back to its
        // own camera capturer.
        if (capturer != null) {
            capturer.init();
            capturer.startCapture();
        }
    }

    void pauseCapture() {
        if (capturer != null) capturer.onPause();
    }

    void resumeCapture() {
        if (capturer != null) capturer.onResume();
    }

    void stopCapture() {
        if (capturer != null) {
            capturer.stopCapture();
            capturer.destroy();
        }
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }
}
