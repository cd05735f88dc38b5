package com.opentok.android;

/**
 * STAND-IN for the OpenTok video SDK's connection (see {@link Session}): another party joining a
 * session.
 */
public class Connection {

    Connection() {
    }
}
