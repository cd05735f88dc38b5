package com.opentok.android;

import android.content.Context;

/**
 * STAND-IN for the OpenTok video SDK's publisher (the SDK is served without its native part and
 * can't run here). Only the members that de.dallavex.networktest.NetworkTest uses. It has no
 * camera: publishing registers a stream with the video service, whose frames the subscriber of
 * that stream sends through the service (see {@link Subscriber}).
 */
public class Publisher {

    public interface PublisherListener {
        void onStreamCreated(Publisher publisher, Stream stream);

        void onError(Publisher publisher, OpentokError error);
    }

    PublisherListener listener;

    private Publisher() {
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Publisher build() {
            return new Publisher();
        }
    }
}
