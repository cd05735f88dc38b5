package com.opentok.android;

import android.content.Context;

/**
 * STAND-IN for the OpenTok video SDK's publisher (see {@link PublisherKit}).
 */
public class Publisher extends PublisherKit {

    private Publisher() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Publisher build() {
            return new Publisher();
        }
    }
}
