package de.dallavex.stubs.server;

import static de.dallavex.stubs.server.StandInServer.segments;
import static de.dallavex.stubs.server.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the video server (the app's UrlConfig.Vos address) and its Pusher service, part of
 * the stand-in backend. An identification is the order whose "longcode" is its hash; its channels,
 * video session and token are made when the app first asks for it. Under /api/v1/mobile/:
 * <ul>
 * <li>GET identifications/HASH: the identification data (channels, session, Pusher key; the
 * order's "summaryConfirmation", "asynchronousTan", "redirectUrlApp"); 404 for no order.</li>
 * <li>GET identifications/HASH/summary: the order's "customer" data.</li>
 * <li>POST identifications/HASH/set_locale/LANG, POST identifications/HASH/ready {p2p_session_id}
 * (409 for another session): kept in the state.</li>
 * <li>POST identifications/HASH/tan {tan}: {valid, transaction_id} against the TAN the agent had
 * sent; then the Pusher event successful_tan_code or failed_tan_attemp. A right TAN is used up.</li>
 * <li>POST user_data_confirmation {p2p_session_id, action}: kept.</li>
 * <li>POST pusher/auth (form socket_id, channel_name): the signature for the identification's
 * progress and chat channels, and for its presence channel "presence-SESSION" when the headers
 * app=identification and p2p_session_id=SESSION come with it; 403 otherwise.</li>
 * </ul>
 * Under /api/v1/app/: POST chat/client {p2p_session_id, message} and POST agent_ng/upload_screenshot
 * {p2p_session_id, identification_hash, type, index, image (base64 JPEG)}, kept for the agent.
 * <p>
 * The back office (the agent): POST /control/video/HASH/ACTION with instruction {dialog_id, title,
 * text}, second_instruction {text}, tan (sends a new TAN to the order's "mobileNumber"),
 * confirmation (the order's "customer" data to confirm), chat {message}, screenshot {type, index},
 * verdict {verified}; each answers {delivered: number of app connections reached}. GET
 * /control/video/HASH shows the state: locale, ready, sms, tan answers, confirmation, chat,
 * screenshots, presence members.
 */
class VideoApi {

    private static final String MOBILE = "/api/v1/mobile/";
    private static final String APP = "/api/v1/app/";
    private static final String CONTROL = "/control/video/";

    private final StandInServer server;
    private final PusherSocket pusher;
    private final SecureRandom random = new SecureRandom();
    /** hash -> the identification's state */
    private final Map<String, JsonObject> identifications = new HashMap<>();

    VideoApi(StandInServer server) throws IOException {
        this.server = server;
        pusher = new PusherSocket(URI.create(server.url()).getPort() + 1);
        server.serve(MOBILE + "identifications/", this::identification);
        server.serve(MOBILE + "user_data_confirmation", this::confirmation);
        server.serve(MOBILE + "pusher/auth", this::auth);
        server.serve(APP + "chat/client", this::chat);
        server.serve(APP + "agent_ng/upload_screenshot", this::screenshot);
        server.serve(CONTROL, this::control);
    }

    void stop() throws InterruptedException {
        pusher.stop(1000);
    }

    /** The identification of the order with this hash, made on first use; null for no order. */
    private synchronized JsonObject find(String hash) {
        JsonObject order = server.findOrder("longcode", hash);
        if (order == null) return null;
        return identifications.computeIfAbsent(hash, h -> {
            JsonObject state = new JsonObject();
            String session = "session-" + UUID.randomUUID();
            state.addProperty("identification_hash", h);
            state.addProperty("progress_channel", "private-progress-" + h);
            state.addProperty("chat_channel", "private-chat-" + h);
            state.addProperty("presence_channel", "presence-" + session);
            state.addProperty("p2p_session_id", session);
            state.addProperty("p2p_token", "token-" + UUID.randomUUID());
            state.addProperty("pusher_key", pusher.key);
            state.addProperty("pusher_cluster", "local");
            state.addProperty("summary_confirmation", flag(order, "summaryConfirmation"));
            state.addProperty("asynchronous_tan", flag(order, "asynchronousTan"));
            if (order.has("redirectUrlApp")) state.add("redirect_url_app", order.get("redirectUrlApp"));
            state.add("chat", new JsonArray());
            state.add("screenshots", new JsonArray());
            state.add("tan_answers", new JsonArray());
            // the video session, for the stand-in video service (OpenTokService)
            JsonObject videoSession = new JsonObject();
            videoSession.add("session_id", state.get("p2p_session_id"));
            videoSession.add("token", state.get("p2p_token"));
            synchronized (server) {
                order.add("videoSession", videoSession);
            }
            return state;
        });
    }

    private synchronized JsonObject findBySession(String session) {
        for (JsonObject state : identifications.values()) {
            if (state.get("p2p_session_id").getAsString().equals(session)) return state;
        }
        return null;
    }

    private void identification(HttpExchange exchange) throws IOException {
        String[] parts = segments(exchange, MOBILE + "identifications/");
        JsonObject state = find(parts[0]);
        if (state == null) {
            StandInServer.send(exchange, 404, StandInServer.error("no identification with this hash"));
            return;
        }
        String action = parts.length > 1 ? parts[1] : "";
        JsonObject order = server.findOrder("longcode", parts[0]);
        synchronized (this) {
            switch (action) {
                case "":
                    JsonObject data = state.deepCopy();
                    for (String kept : new String[] {"chat", "screenshots", "tan", "sms", "tan_answers", "presence_channel"}) {
                        data.remove(kept);
                    }
                    StandInServer.send(exchange, 200, data);
                    return;
                case "summary":
                    StandInServer.send(exchange, 200, customer(order));
                    return;
                case "set_locale":
                    state.addProperty("locale", parts[2]);
                    StandInServer.send(exchange, 200, new JsonObject());
                    return;
                case "ready":
                    if (!sameSession(state, StandInServer.jsonBody(exchange))) {
                        StandInServer.send(exchange, 409, StandInServer.error("not this identification's session"));
                        return;
                    }
                    state.addProperty("ready", true);
                    StandInServer.send(exchange, 200, new JsonObject());
                    return;
                case "tan":
                    checkTan(exchange, state);
                    return;
                default:
                    StandInServer.send(exchange, 404, StandInServer.error("unknown path"));
            }
        }
    }

    private void checkTan(HttpExchange exchange, JsonObject state) throws IOException {
        String tan = string(StandInServer.jsonBody(exchange), "tan");
        boolean valid = state.has("tan") && state.get("tan").getAsString().equals(tan);
        JsonObject answer = new JsonObject();
        answer.addProperty("valid", valid);
        if (valid) {
            state.remove("tan");
            state.addProperty("transaction_id", "tx-" + UUID.randomUUID());
            answer.add("transaction_id", state.get("transaction_id"));
        }
        state.getAsJsonArray("tan_answers").add(valid);
        StandInServer.send(exchange, 200, answer);
        pusher.trigger(progress(state), valid ? "successful_tan_code" : "failed_tan_attemp", new JsonObject());
    }

    private void confirmation(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.jsonBody(exchange);
        JsonObject state = findBySession(string(request, "p2p_session_id"));
        if (state == null) {
            StandInServer.send(exchange, 404, StandInServer.error("unknown session"));
            return;
        }
        synchronized (this) {
            state.addProperty("confirmation", string(request, "action"));
        }
        StandInServer.send(exchange, 200, new JsonObject());
    }

    private void auth(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(StandInServer.body(exchange));
        String socketId = form.get("socket_id");
        String channel = form.get("channel_name");
        JsonObject answer = new JsonObject();
        synchronized (this) {
            for (JsonObject state : identifications.values()) {
                if (channel == null || socketId == null) break;
                if (channel.equals(progress(state)) || channel.equals(state.get("chat_channel").getAsString())) {
                    answer.addProperty("auth", pusher.sign(socketId, channel, null));
                } else if (channel.equals(state.get("presence_channel").getAsString())
                        && "identification".equals(exchange.getRequestHeaders().getFirst("app"))
                        && state.get("p2p_session_id").getAsString()
                                .equals(exchange.getRequestHeaders().getFirst("p2p_session_id"))) {
                    JsonObject member = new JsonObject();
                    member.addProperty("user_id", "app-" + socketId);
                    String channelData = member.toString();
                    answer.addProperty("auth", pusher.sign(socketId, channel, channelData));
                    answer.addProperty("channel_data", channelData);
                }
            }
        }
        if (answer.has("auth")) {
            StandInServer.send(exchange, 200, answer);
        } else {
            StandInServer.send(exchange, 403, StandInServer.error("not allowed on " + channel));
        }
    }

    private void chat(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.jsonBody(exchange);
        JsonObject state = findBySession(string(request, "p2p_session_id"));
        if (state == null || string(request, "message").isEmpty()) {
            StandInServer.send(exchange, state == null ? 404 : 400, StandInServer.error("unknown session or no message"));
            return;
        }
        synchronized (this) {
            state.getAsJsonArray("chat").add(chatLine("user", string(request, "message")));
        }
        StandInServer.send(exchange, 200, new JsonObject());
    }

    private void screenshot(HttpExchange exchange) throws IOException {
        JsonObject request = StandInServer.jsonBody(exchange);
        JsonObject state = findBySession(string(request, "p2p_session_id"));
        if (state == null || !string(request, "identification_hash").equals(string(state, "identification_hash"))) {
            StandInServer.send(exchange, 404, StandInServer.error("unknown session or identification"));
            return;
        }
        byte[] image = Base64.getDecoder().decode(string(request, "image"));
        JsonObject stored = new JsonObject();
        stored.addProperty("type", string(request, "type"));
        stored.addProperty("index", request.get("index").getAsLong());
        stored.addProperty("bytes", image.length);
        stored.addProperty("jpeg", image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8);
        synchronized (this) {
            state.getAsJsonArray("screenshots").add(stored);
        }
        StandInServer.send(exchange, 200, stored);
    }

    private void control(HttpExchange exchange) throws IOException {
        String[] parts = segments(exchange, CONTROL);
        JsonObject state = find(parts[0]);
        if (state == null) {
            StandInServer.send(exchange, 404, StandInServer.error("no identification with this hash"));
            return;
        }
        JsonObject order = server.findOrder("longcode", parts[0]);
        if (parts.length == 1) {
            JsonObject view;
            synchronized (this) {
                view = state.deepCopy();
            }
            JsonArray present = new JsonArray();
            pusher.members(state.get("presence_channel").getAsString()).forEach(present::add);
            view.add("presence_members", present);
            view.addProperty("progress_subscribed", pusher.isSubscribed(progress(state)));
            view.addProperty("chat_subscribed", pusher.isSubscribed(state.get("chat_channel").getAsString()));
            StandInServer.send(exchange, 200, view);
            return;
        }
        JsonObject request = StandInServer.jsonBody(exchange);
        String channel = progress(state);
        String event;
        JsonObject data = new JsonObject();
        switch (parts[1]) {
            case "instruction":
                event = "show_dialog_instruction";
                data.add("dialog_id", request.get("dialog_id"));
                data.addProperty("title", string(request, "title"));
                data.addProperty("text", string(request, "text"));
                break;
            case "second_instruction":
                event = "show_second_instruction";
                data.addProperty("text", string(request, "text"));
                break;
            case "tan":
                event = "show_tan_instruction";
                String tan = String.format("%06d", random.nextInt(1_000_000));
                synchronized (this) {
                    state.addProperty("tan", tan);
                    JsonObject sms = new JsonObject();
                    sms.addProperty("to", string(order, "mobileNumber"));
                    sms.addProperty("tan", tan);
                    state.add("sms", sms);
                }
                data.addProperty("text", "Please enter the TAN sent to " + string(order, "mobileNumber") + ".");
                break;
            case "confirmation":
                event = "show_user_data_confirmation";
                data = customer(order);
                break;
            case "chat":
                event = "chat_message";
                channel = state.get("chat_channel").getAsString();
                data.addProperty("message", string(request, "message"));
                synchronized (this) {
                    state.getAsJsonArray("chat").add(chatLine("agent", string(request, "message")));
                }
                break;
            case "screenshot":
                event = "take_screenshot";
                data.addProperty("identification_hash", parts[0]);
                data.addProperty("type", string(request, "type"));
                data.addProperty("index", request.get("index").getAsLong());
                data.add("session_uuid", state.get("p2p_session_id"));
                break;
            case "verdict":
                event = request.get("verified").getAsBoolean() ? "user_verified" : "user_unidentified";
                break;
            default:
                StandInServer.send(exchange, 404, StandInServer.error("unknown agent action"));
                return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("delivered", pusher.trigger(channel, event, data));
        StandInServer.send(exchange, 200, answer);
    }

    private static JsonObject customer(JsonObject order) {
        return order.has("customer") ? order.getAsJsonObject("customer").deepCopy() : new JsonObject();
    }

    private static JsonObject chatLine(String from, String message) {
        JsonObject line = new JsonObject();
        line.addProperty("from", from);
        line.addProperty("message", message);
        return line;
    }

    private static String progress(JsonObject state) {
        return state.get("progress_channel").getAsString();
    }

    private static boolean sameSession(JsonObject state, JsonObject request) {
        return string(state, "p2p_session_id").equals(string(request, "p2p_session_id"));
    }

    private static boolean flag(JsonObject order, String key) {
        return order.has(key) && order.get(key).getAsBoolean();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
