package com.opentok.android;

/**
 * STAND-IN for the OpenTok video SDK's connection (see {@link Session}): another party joining a
 * session. The stand-in video service reports no other parties.
 */
public class Connection {

    private Connection() {
    }
}
