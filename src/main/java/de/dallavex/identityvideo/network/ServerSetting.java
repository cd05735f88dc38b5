/*
 * get reads and normalizes the property on every call, with no caching, while apply and
 * applyPusher build on it. A property set at runtime therefore takes effect on the next address
 * that is built.
 */
package de.dallavex.identityvideo.network;

import com.pusher.client.PusherOptions;

import java.net.URI;

/**
 * The one place that reads the setting {@code dallavex.server} (a system property such as
 * {@code http://127.0.0.1:8089}). When it is set, every server address of the app points at that
 * server and keeps its own path; when it is not set, the code's own addresses stay.
 */
public final class ServerSetting {

    public static final String PROPERTY = "dallavex.server";

    private ServerSetting() {
    }

    /** The server that the setting names, without a trailing slash, or null when it is unset. */
    public static String get() {
        String server = System.getProperty(PROPERTY);
        // An unset or blank property counts as unset and gives null.
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** The given address with its scheme, host and port replaced by the setting's, if it is set. */
    public static String apply(String url) {
        String server = get();
        if (server == null) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    /**
     * Points Pusher at the setting's host, if it is set: plain WebSocket on the port after the
     * server's own (the HTTP server can't take WebSocket connections on its port).
     */
    public static void applyPusher(PusherOptions options) {
        String server = get();
        if (server == null) {
            return;
        }
        URI uri = URI.create(server);
        // Without an explicit port the port is taken as 80, so Pusher uses 81; with 8089 it uses
        // 8090.
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        options.setHost(uri.getHost());
        options.setWsPort(port + 1);
        options.setUseTLS(false);
    }
}
