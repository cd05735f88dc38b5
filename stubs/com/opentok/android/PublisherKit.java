package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * STAND-IN for the OpenTok SDK's PublisherKit (see Session): publishes the frames of its capturer.
 * Its view is a plain View; the frames are not drawn.
 */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final View view;
    private final BaseVideoCapturer capturer;
    private PublisherListener listener;

    PublisherKit(Context context, BaseVideoCapturer capturer) {
        this.view = new View(context);
        this.capturer = capturer;
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    void start() {
        if (capturer != null) {
            capturer.init();
            capturer.startCapture();
        }
    }

    void pause() {
        if (capturer != null) capturer.onPause();
    }

    void resume() {
        if (capturer != null) capturer.onResume();
    }

    void stop() {
        if (capturer != null) {
            capturer.stopCapture();
            capturer.destroy();
        }
    }

    void reportStreamCreated(Stream stream) {
        if (listener != null) listener.onStreamCreated(this, stream);
    }

    void reportError(OpentokError error) {
        if (listener != null) listener.onError(this, error);
    }
}
