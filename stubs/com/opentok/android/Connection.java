package com.opentok.android;

/** STAND-IN for the OpenTok SDK's Connection (see Session): one party's connection to a session. */
public class Connection {

    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }
}
