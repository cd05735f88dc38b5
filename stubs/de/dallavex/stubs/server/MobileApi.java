package de.dallavex.stubs.server;

import static de.dallavex.stubs.server.StandInServer.lastSegment;
import static de.dallavex.stubs.server.StandInServer.string;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * STAND-IN for the mobile API (the app's UrlConfig.Mobile address, both its production path and
 * its test/staging path), part of the stand-in backend. It answers from the orders of the data
 * file and keeps their changes:
 * <ul>
 * <li>POST login {surname, shortcode}: 200 with the order; 404 when no order has this short code
 * with this surname (case ignored); 409 when the order's "status" says it is conducted.</li>
 * <li>POST translateCredentials {sid}: 200 {orderid, surname, shortcode} of the order with this
 * "sid"; 404 for none; 409 when conducted.</li>
 * <li>POST changeProcedure/ORDERID {procedure}: the order's workflow becomes the procedure; 200
 * with the order's "video" data; 404 for no order; 420 when the order has no video data.</li>
 * <li>GET checkStatus/ORDERID: 200 {result: the order's "status"}; 404 while it has none.</li>
 * </ul>
 * An order is conducted when its "status" is "success" or "fail".
 */
class MobileApi {

    private static final String[] PATHS = {"/api/mobClient_ocr/", "/www/api/mobClient_ocr/"};

    private final StandInServer server;

    MobileApi(StandInServer server) {
        this.server = server;
        for (String path : PATHS) {
            server.serve(path + "login", this::login);
            server.serve(path + "translateCredentials", this::translateCredentials);
            server.serve(path + "changeProcedure/", this::changeProcedure);
            server.serve(path + "checkStatus/", this::checkStatus);
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.jsonBody(exchange);
        JsonObject order = server.findOrder("shortcode", string(request, "shortcode"));
        if (order == null || !string(order, "surname").equalsIgnoreCase(string(request, "surname"))) {
            StandInServer.send(exchange, 404, StandInServer.error("wrong surname or short code"));
        } else if (isConducted(order)) {
            StandInServer.send(exchange, 409, StandInServer.error("order already conducted"));
        } else {
            StandInServer.send(exchange, 200, order);
        }
    }

    private void translateCredentials(HttpExchange exchange) throws IOException {
        JsonObject order = server.findOrder("sid", string(StandInServer.jsonBody(exchange), "sid"));
        if (order == null) {
            StandInServer.send(exchange, 404, StandInServer.error("no order for this select ID"));
        } else if (isConducted(order)) {
            StandInServer.send(exchange, 409, StandInServer.error("order already conducted"));
        } else {
            JsonObject credentials = new JsonObject();
            credentials.add("orderid", order.get("orderid"));
            credentials.add("surname", order.get("surname"));
            credentials.add("shortcode", order.get("shortcode"));
            StandInServer.send(exchange, 200, credentials);
        }
    }

    private void changeProcedure(HttpExchange exchange) throws IOException {
        JsonObject order = server.findOrder("orderid", lastSegment(exchange));
        String procedure = string(StandInServer.jsonBody(exchange), "procedure");
        if (order == null) {
            StandInServer.send(exchange, 404, StandInServer.error("no order with this ID"));
        } else if (!order.has("video")) {
            StandInServer.send(exchange, 420, StandInServer.error("change not allowed"));
        } else {
            JsonObject answer = new JsonObject();
            synchronized (server) {
                order.addProperty("workflow", procedure.toLowerCase());
                answer.add("video", order.get("video").deepCopy());
            }
            StandInServer.send(exchange, 200, answer);
        }
    }

    private void checkStatus(HttpExchange exchange) throws IOException {
        JsonObject order = server.findOrder("orderid", lastSegment(exchange));
        if (order == null || !order.has("status")) {
            StandInServer.send(exchange, 404, StandInServer.error("no result for this order yet"));
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", string(order, "status"));
            StandInServer.send(exchange, 200, answer);
        }
    }

    private static boolean isConducted(JsonObject order) {
        String status = string(order, "status");
        return status.equals("success") || status.equals("fail");
    }
}
