package com.opentok.android;

import android.content.Context;

/**
 * STAND-IN for the OpenTok video SDK's publisher (see {@link PublisherKit}).
 */
public class Publisher extends PublisherKit {

    private Publisher(Context context, BaseVideoCapturer capturer) {
        super(context, capturer);
    }

    public static class Builder {

        private final Context context;
        private BaseVideoCapturer capturer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder capturer(BaseVideoCapturer capturer) {
            this.capturer = capturer;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, capturer);
        }
    }
}
