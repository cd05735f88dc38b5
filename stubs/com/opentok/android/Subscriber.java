package com.opentok.android;

import android.content.Context;

/**
 * STAND-IN for the OpenTok video SDK's subscriber (see {@link SubscriberKit}).
 */
public class Subscriber extends SubscriberKit {

    private Subscriber(Stream stream) {
        super(stream);
    }

    public static class Builder {

        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(stream);
        }
    }
}
