package de.dallavex.stubs.server;

import static de.dallavex.stubs.server.StandInServer.lastSegment;
import static de.dallavex.stubs.server.StandInServer.text;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the eID backend (the paths of the app's IEIDRetrofitApi under /api/eid/) and the
 * eID result address, part of {@link StandInServer}. Orders are found by "surname" and "shortcode"
 * or by "orderid"; an order may have "longcode", "mobileNumber" and "email". It sends SMS-TANs it
 * generates (to the phone inbox on the control path /control/eid/sms/{orderId}) and checks them
 * (three wrong TANs use the TAN up: 429), keeps the mails it sends (/control/eid/mail/{orderId}),
 * hands out a TC token per eID session (procedure type "pin" or "can") and takes the session's
 * result.
 */
class EidBackend {

    private static final String PATH = "/api/eid/";
    private static final int MAX_TAN_ATTEMPTS = 3;

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tans = new ConcurrentHashMap<>();
    private final Map<String, Integer> tanAttempts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sms = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> mails = new ConcurrentHashMap<>();
    /** eID session id -> order id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    EidBackend(StandInServer server) {
        this.server = server;
        server.serve(PATH + "getOrderIdFromIdvosData", this::orderIdFromCredentials);
        server.serve(PATH + "sendMail/", exchange -> withOrder(exchange, this::sendMail));
        server.serve(PATH + "updateMobile/", exchange -> withOrder(exchange, this::updateMobile));
        server.serve(PATH + "sendTan/", exchange -> withOrder(exchange, this::sendTan));
        server.serve(PATH + "checkTan/", exchange -> withOrder(exchange, this::checkTan));
        server.serve(PATH + "getEidUrl/", exchange -> withOrder(exchange, this::eidUrl));
        server.serve(PATH + "tcToken/", this::tcToken);
        server.serve(PATH + "result/", this::result);
        server.serve("/control/eid/sms/", exchange -> control(exchange, sms));
        server.serve("/control/eid/mail/", exchange -> control(exchange, mails));
    }

    private interface OrderHandler {
        void handle(HttpExchange exchange, JsonObject order) throws IOException;
    }

    private void withOrder(HttpExchange exchange, OrderHandler handler) throws IOException {
        JsonObject order = server.findOrder("orderid", lastSegment(exchange));
        if (order == null) {
            StandInServer.send(exchange, 404, StandInServer.error("unknown order"));
        } else {
            synchronized (order) {
                handler.handle(exchange, order);
            }
        }
    }

    private void orderIdFromCredentials(HttpExchange exchange) throws IOException {
        JsonObject credentials = StandInServer.jsonBody(exchange);
        JsonObject order = server.findOrder("shortcode", text(credentials, "shortcode"));
        if (order == null || !String.valueOf(text(order, "surname")).equalsIgnoreCase(text(credentials, "surname"))) {
            StandInServer.send(exchange, 404, StandInServer.error("no order with these credentials"));
            return;
        }
        JsonObject answer = new JsonObject();
        String email = text(order, "email");
        answer.addProperty("hasMail", email != null && !email.isEmpty());
        answer.addProperty("longcode", text(order, "longcode"));
        answer.addProperty("orderid", text(order, "orderid"));
        StandInServer.send(exchange, 200, answer);
    }

    private void sendMail(HttpExchange exchange, JsonObject order) throws IOException {
        String email = text(order, "email");
        String template = text(StandInServer.jsonBody(exchange), "template");
        if (email == null || email.isEmpty() || template == null) {
            StandInServer.send(exchange, 400, StandInServer.error("no e-mail address or template"));
            return;
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("template", template);
        mails.put(text(order, "orderid"), mail);
        // the app reads the answer as a JSON string
        StandInServer.send(exchange, 200, new JsonPrimitive("Mail " + template + " sent to " + email));
    }

    private void updateMobile(HttpExchange exchange, JsonObject order) throws IOException {
        String mobile = text(StandInServer.jsonBody(exchange), "mobile");
        if (mobile == null || !mobile.matches("\\+?[0-9 ]{10,20}")) {
            StandInServer.send(exchange, 400, StandInServer.error("not a mobile number"));
            return;
        }
        order.addProperty("mobileNumber", mobile);
        StandInServer.send(exchange, 200, new JsonObject());
    }

    private void sendTan(HttpExchange exchange, JsonObject order) throws IOException {
        String mobile = text(order, "mobileNumber");
        if (mobile == null) {
            StandInServer.send(exchange, 400, StandInServer.error("the order has no mobile number"));
            return;
        }
        String orderId = text(order, "orderid");
        String tan = String.format("%05d", random.nextInt(100000));
        tans.put(orderId, tan);
        tanAttempts.put(orderId, 0);
        JsonObject message = new JsonObject();
        message.addProperty("to", mobile);
        message.addProperty("tan", tan);
        sms.put(orderId, message);
        StandInServer.send(exchange, 200, new JsonObject());
    }

    private void checkTan(HttpExchange exchange, JsonObject order) throws IOException {
        String orderId = text(order, "orderid");
        String tan = tans.get(orderId);
        if (tan == null) {
            StandInServer.send(exchange, 400, StandInServer.error("no TAN was sent"));
        } else if (tan.equals(text(StandInServer.jsonBody(exchange), "tan"))) {
            tans.remove(orderId);
            order.addProperty("mobileVerified", true);
            StandInServer.send(exchange, 200, new JsonObject());
        } else if (tanAttempts.merge(orderId, 1, Integer::sum) >= MAX_TAN_ATTEMPTS) {
            tans.remove(orderId);
            StandInServer.send(exchange, 429, StandInServer.error("too many wrong TANs"));
        } else {
            StandInServer.send(exchange, 400, StandInServer.error("wrong TAN"));
        }
    }

    /** The address the app used to reach this server, as the base of the addresses it hands out. */
    private static String self(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private void eidUrl(HttpExchange exchange, JsonObject order) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (!"ProcedureType=pin".equals(query) && !"ProcedureType=can".equals(query)) {
            StandInServer.send(exchange, 400, StandInServer.error("unknown procedure type"));
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, text(order, "orderid"));
        String tcTokenUrl = self(exchange) + PATH + "tcToken/" + session;
        JsonObject answer = new JsonObject();
        answer.addProperty("EidUrl", self(exchange) + "/eID-Client?tcTokenURL="
                + URLEncoder.encode(tcTokenUrl, StandardCharsets.UTF_8.name()));
        StandInServer.send(exchange, 200, answer);
    }

    private void tcToken(HttpExchange exchange) throws IOException {
        String session = lastSegment(exchange);
        if (!sessions.containsKey(session)) {
            StandInServer.send(exchange, 404, StandInServer.error("unknown eID session"));
            return;
        }
        // The TC token goes out as JSON with only the session id and the refresh address. A TC
        // token under the BSI eID standard is an XML document that also names the eID server's
        // address and carries the pre-shared key for the secure channel.
        JsonObject token = new JsonObject();
        token.addProperty("SessionIdentifier", session);
        token.addProperty("RefreshAddress", self(exchange) + PATH + "result/" + session);
        StandInServer.send(exchange, 200, token);
    }

    private void result(HttpExchange exchange) throws IOException {
        String orderId = sessions.get(lastSegment(exchange));
        String query = exchange.getRequestURI().getQuery();
        if (orderId == null) {
            StandInServer.send(exchange, 404, StandInServer.error("unknown eID session"));
        } else if (query == null || !query.contains("ResultMajor=ok")) {
            StandInServer.send(exchange, 400, StandInServer.error("eID authentication failed"));
        } else {
            JsonObject order = server.findOrder("orderid", orderId);
            synchronized (order) {
                order.addProperty("status", "success");
            }
            StandInServer.send(exchange, 200, null);
        }
    }

    private void control(HttpExchange exchange, Map<String, JsonObject> box) throws IOException {
        JsonObject last = box.get(lastSegment(exchange));
        StandInServer.send(exchange, last == null ? 404 : 200, last == null ? StandInServer.error("nothing sent") : last);
    }
}
