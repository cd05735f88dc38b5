package com.opentok.android;

/** STAND-IN for the OpenTok SDK's Stream (see Session): a published stream of one connection. */
public class Stream {

    private final Connection connection;

    Stream(Connection connection) {
        this.connection = connection;
    }
}
