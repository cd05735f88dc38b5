package com.opentok.android;

/**
 * STAND-IN for the OpenTok video SDK's stream (the SDK is served without its native part and
 * can't run here): a published stream of a session, known by the id the video service gave it.
 */
public class Stream {

    final String streamId;

    Stream(String streamId) {
        this.streamId = streamId;
    }
}
