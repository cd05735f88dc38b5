package de.dallavex.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for the document servers, part of {@link StandInServer}: the mobile API's photo upload
 * (POST .../Order/{orderId}) and the OCR REST API (identifications). Orders are found by their
 * "orderid", and by their "longcode" (the app's identification hash); what is uploaded is kept on
 * the order, under "documents", "screenshots" and "session".
 */
final class OcrApi {

    private static final String ORDER_PATH = "/api/mobClient_ocr/Order/";
    private static final String IDENTIFICATIONS_PATH = "/identifications";

    private final StandInServer server;

    private OcrApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        OcrApi api = new OcrApi(server);
        server.serve(ORDER_PATH, api::uploadPhotos);
        server.serve(IDENTIFICATIONS_PATH, api::identifications);
    }

    /**
     * POST: the document photos and the OCR fields of an order; the front photo is required.
     * GET: what the order has received, as the back office sees it.
     */
    private void uploadPhotos(HttpExchange exchange) throws IOException {
        String orderId = exchange.getRequestURI().getPath().substring(ORDER_PATH.length());
        JsonObject body = StandInServer.jsonBody(exchange);
        synchronized (server) {
            JsonObject order = server.findOrder("orderid", orderId);
            if (order == null) {
                StandInServer.send(exchange, 404, StandInServer.error("No order " + orderId));
                return;
            }
            if ("GET".equals(exchange.getRequestMethod())) {
                StandInServer.send(exchange, order.has("documents") ? 200 : 404, order.get("documents"));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.send(exchange, 405, StandInServer.error("POST only"));
                return;
            }
            if (!body.has("img_idFront") || !body.get("img_idFront").getAsString()
                    .startsWith("data:image/")) {
                StandInServer.send(exchange, 400, StandInServer.error("No front photo"));
                return;
            }
            order.add("documents", body);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderid", orderId);
            answer.addProperty("status", "documents_received");
            answer.addProperty("photos", body.has("img_idBack") ? 2 : 1);
            StandInServer.send(exchange, 200, answer);
        }
    }

    /**
     * PUT identifications: opens a session for the hash in the body. POST
     * identifications/{hash}/upload_initial_screenshot: a photo.
     */
    private void identifications(HttpExchange exchange) throws IOException {
        String[] parts = StandInServer.segments(exchange, IDENTIFICATIONS_PATH);
        String method = exchange.getRequestMethod();
        JsonObject body = StandInServer.jsonBody(exchange);
        synchronized (server) {
            if (parts.length == 1 && parts[0].isEmpty() && "PUT".equals(method)) {
                createSession(exchange, body);
            } else if (parts.length == 3 && "upload_initial_screenshot".equals(parts[2])
                    && "POST".equals(method)) {
                JsonObject order = orderOf(exchange, parts[1]);
                if (order != null) {
                    if (!order.has("screenshots")) {
                        order.add("screenshots", new JsonObject());
                    }
                    order.getAsJsonObject("screenshots").add(
                            body.has("category") ? body.get("category").getAsString() : "unknown",
                            body.get("screenshot"));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("identification_hash", parts[1]);
                    StandInServer.send(exchange, 201, answer);
                }
            } else {
                StandInServer.send(exchange, 404, StandInServer.error("No such call"));
            }
        }
    }

    private void createSession(HttpExchange exchange, JsonObject body) throws IOException {
        String hash = body.has("identification_hash") ? body.get("identification_hash").getAsString() : "";
        JsonObject order = orderOf(exchange, hash);
        if (order == null) {
            return;
        }
        if (!order.has("session")) {
            JsonObject session = new JsonObject();
            session.addProperty("session_id", UUID.randomUUID().toString());
            session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            order.add("session", session);
        }
        JsonObject answer = new JsonObject();
        answer.add("network_test_data", order.get("session"));
        StandInServer.send(exchange, 200, answer);
    }

    /** The order with this identification hash, or null after answering 404. */
    private JsonObject orderOf(HttpExchange exchange, String hash) throws IOException {
        JsonObject order = server.findOrder("longcode", hash);
        if (order == null) {
            StandInServer.send(exchange, 404, StandInServer.error("No identification " + hash));
        }
        return order;
    }
}
