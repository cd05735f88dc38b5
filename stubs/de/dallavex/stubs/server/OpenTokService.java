package de.dallavex.stubs.server;

import static de.dallavex.stubs.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the OpenTok video service as far as the network test uses it (through the OpenTok
 * stand-in in com.opentok.android), part of {@link StandInServer}. A test session is an order's
 * "video" / "networkTest" data: "session_id" and its "token"; a video identification's session is
 * the order's "videoSession" (the same fields, set by VideoApi).
 * <ul>
 * <li>POST /opentok/session/SESSION/connect {token}: 200 {connectionId}; 404 for an unknown
 * session; 403 for a token that is not the session's.</li>
 * <li>POST /opentok/session/SESSION/connections {connectionId}: 200 {connections: the session's
 * other connection ids}; 403 for a connection that is not in this session.</li>
 * <li>POST /opentok/session/SESSION/stream {connectionId}: publishes, 200 {streamId}; 403 for a
 * connection that is not in this session.</li>
 * <li>POST /opentok/stream/STREAM with video bytes: relays them back to the stream's subscriber
 * (in a test session that is the publisher itself); 404 for an unknown stream.</li>
 * </ul>
 */
class OpenTokService {

    private static final String PATH = "/opentok/";

    private final StandInServer server;
    /** connection id -> session id */
    private final Map<String, String> connections = new ConcurrentHashMap<>();
    /** stream id -> session id */
    private final Map<String, String> streams = new ConcurrentHashMap<>();

    OpenTokService(StandInServer server) {
        this.server = server;
        server.serve(PATH + "session/", this::session);
        server.serve(PATH + "stream/", this::stream);
    }

    private void session(HttpExchange exchange) throws IOException {
        String[] parts = StandInServer.segments(exchange, PATH + "session/");
        String sessionId = parts[0];
        JsonObject request = StandInServer.jsonBody(exchange);
        JsonObject networkTest = networkTest(sessionId);
        JsonObject answer = new JsonObject();
        if (networkTest == null || parts.length != 2) {
            StandInServer.send(exchange, 404, StandInServer.error("no such session"));
        } else if (parts[1].equals("connect")) {
            if (!networkTest.get("token").getAsString().equals(text(request, "token"))) {
                StandInServer.send(exchange, 403, StandInServer.error("token not valid for this session"));
                return;
            }
            String connectionId = UUID.randomUUID().toString();
            connections.put(connectionId, sessionId);
            answer.addProperty("connectionId", connectionId);
            StandInServer.send(exchange, 200, answer);
        } else if (!parts[1].equals("connections") && !parts[1].equals("stream")) {
            StandInServer.send(exchange, 404, StandInServer.error("no such path"));
        } else if (!sessionId.equals(connections.get(text(request, "connectionId")))) {
            StandInServer.send(exchange, 403, StandInServer.error("not connected to this session"));
        } else if (parts[1].equals("connections")) {
            JsonArray others = new JsonArray();
            connections.forEach((connection, session) -> {
                if (session.equals(sessionId) && !connection.equals(text(request, "connectionId"))) {
                    others.add(connection);
                }
            });
            answer.add("connections", others);
            StandInServer.send(exchange, 200, answer);
        } else {
            String streamId = UUID.randomUUID().toString();
            streams.put(streamId, sessionId);
            answer.addProperty("streamId", streamId);
            StandInServer.send(exchange, 200, answer);
        }
    }

    private void stream(HttpExchange exchange) throws IOException {
        String streamId = exchange.getRequestURI().getPath().substring((PATH + "stream/").length());
        byte[] video;
        try (InputStream in = exchange.getRequestBody()) {
            video = in.readAllBytes();
        }
        if (!streams.containsKey(streamId)) {
            StandInServer.send(exchange, 404, StandInServer.error("no such stream"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, video.length == 0 ? -1 : video.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(video);
        }
    }

    /** The order's network test data for this session id, or null. */
    private JsonObject networkTest(String sessionId) {
        JsonObject order = server.findOrder(o -> sessionId.equals(text(networkTestOf(o), "session_id")));
        if (order == null) {
            // a video identification's session (see VideoApi)
            order = server.findOrder(o -> o.has("videoSession")
                    && sessionId.equals(text(o.getAsJsonObject("videoSession"), "session_id")));
            return order == null ? null : order.getAsJsonObject("videoSession");
        }
        return networkTestOf(order);
    }

    private static JsonObject networkTestOf(JsonObject order) {
        if (!order.has("video") || !order.getAsJsonObject("video").has("networkTest")) {
            return new JsonObject();
        }
        return order.getAsJsonObject("video").getAsJsonObject("networkTest");
    }
}
