package com.opentok.android;

/**
 * STAND-IN for the OpenTok video SDK's PublisherKit (the SDK is served without its native part
 * and can't run here). Only the members that de.dallavex.networktest.NetworkTest uses. It has no
 * camera: publishing registers a stream with the video service, whose frames the subscriber of
 * that stream sends through the service (see {@link SubscriberKit}).
 */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    PublisherListener listener;

    PublisherKit() {
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }
}
