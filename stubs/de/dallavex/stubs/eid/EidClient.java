package de.dallavex.stubs.eid;

import android.nfc.Tag;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the outside eID client, the library that talks to the ID card over NFC and to the
 * eID server (it can't run here: it is a device-bound service). It takes the JSON commands that
 * IdentificationManager sends ({"cmd":"RUN_AUTH","tcTokenURL":...}, ACCEPT, GET_CERTIFICATE,
 * SET_PIN/SET_CAN/SET_PUK/SET_NEW_PIN {"value":...}, RUN_CHANGE_PIN), reads the card that an NFC
 * tag stands for (a card is laid on the reader with {@link #putCard}) and answers with JSON
 * messages ({"msg":...}) by the card's rules: a wrong PIN lowers the retry counter; at 1 the CAN
 * is asked, at 0 the PUK; a right PUK resets the counter; a right PIN ends the authentication
 * with the refresh address of the TC token, or in a PIN change asks for the new PIN.
 * The TC token is fetched from the tcTokenURL (the stand-in backend serves it).
 */
public class EidClient {

    public interface Listener {
        void onConnected();

        void onMessage(String message);
    }

    /** Rights and certificate of the service provider, as its eID server asks for them. */
    private static final String[] ACCESS_RIGHTS = {"FamilyName", "GivenNames", "DateOfBirth",
            "PlaceOfBirth", "Address", "Nationality", "DocumentType", "ValidUntil"};

    /** The cards in reach of the reader, by tag id. */
    private static final Map<String, EidCard> CARDS = new ConcurrentHashMap<>();

    private final Listener listener;
    private ExecutorService worker;

    // worker thread only
    private EidCard card;
    private String workflow;
    private String refreshAddress;
    private boolean waitingForCard;
    private boolean canVerified;
    private String asked;

    public EidClient(Listener listener) {
        this.listener = listener;
    }

    /** Lays a card on the reader: a tag with this id stands for it. */
    public static void putCard(byte[] tagId, EidCard card) {
        CARDS.put(new String(tagId, StandardCharsets.ISO_8859_1), card);
    }

    public void connect() {
        worker = Executors.newSingleThreadExecutor();
        worker.execute(listener::onConnected);
    }

    public void disconnect() {
        worker.shutdownNow();
    }

    public void send(String command) {
        worker.execute(() -> handle(JsonParser.parseString(command).getAsJsonObject()));
    }

    public void updateNfcTag(Tag tag) {
        worker.execute(() -> {
            // No NFC traffic takes place: the card is found by the tag id alone, and an unknown
            // tag is ignored without any message.
            EidCard found = CARDS.get(new String(tag.getId(), StandardCharsets.ISO_8859_1));
            if (found == null) {
                return;
            }
            card = found;
            sendMessage(message("READER", true));
            if (waitingForCard) {
                waitingForCard = false;
                askSecret();
            }
        });
    }

    private void handle(JsonObject command) {
        String cmd = command.get("cmd").getAsString();
        String value = command.has("value") ? command.get("value").getAsString() : null;
        switch (cmd) {
            case "RUN_AUTH":
                runAuth(command.get("tcTokenURL").getAsString());
                break;
            case "GET_CERTIFICATE":
                // Fixed provider data is answered here, whereas a real client reports the
                // certificate that the eID server sends.
                JsonObject certificate = message("CERTIFICATE", false);
                certificate.addProperty("issuerName", "Stand-in eID CA");
                certificate.addProperty("subjectName", "Dallavex identification service");
                certificate.addProperty("purpose", "Identification");
                certificate.addProperty("effectiveDate", "2026-01-01");
                certificate.addProperty("expirationDate", "2027-01-01");
                sendMessage(certificate);
                break;
            case "ACCEPT":
                if (!"AUTH".equals(workflow) || refreshAddress == null) {
                    badState(cmd);
                } else {
                    readCard();
                }
                break;
            case "RUN_CHANGE_PIN":
                workflow = "CHANGE_PIN";
                readCard();
                break;
            case "SET_PIN":
                if (!"ENTER_PIN".equals(asked) || card == null) {
                    badState(cmd);
                } else if (card.deactivated || card.inoperative) {
                    fail("The card's online function can't be used");
                } else if (!value.equals(card.pin)) {
                    card.retryCounter--;
                    askSecret();
                } else {
                    card.retryCounter = 3;
                    canVerified = false;
                    if ("CHANGE_PIN".equals(workflow)) {
                        asked = "ENTER_NEW_PIN";
                        sendMessage(message(asked, true));
                    } else {
                        JsonObject auth = message("AUTH", false);
                        auth.addProperty("url", refreshAddress);
                        // A right PIN ends the authentication at once with the refresh address,
                        // without any exchange with an eID server, which a real client runs first.
                        end(auth);
                    }
                }
                break;
            case "SET_CAN":
                if (!"ENTER_CAN".equals(asked)) {
                    badState(cmd);
                } else {
                    canVerified = value.equals(card.can);
                    askSecret();
                }
                break;
            case "SET_PUK":
                if (!"ENTER_PUK".equals(asked)) {
                    badState(cmd);
                } else {
                    if (value.equals(card.puk)) {
                        card.retryCounter = 3;
                    }
                    askSecret();
                }
                break;
            case "SET_NEW_PIN":
                if (!"ENTER_NEW_PIN".equals(asked)) {
                    badState(cmd);
                } else {
                    card.pin = value;
                    JsonObject changed = message("CHANGE_PIN", false);
                    changed.addProperty("success", true);
                    end(changed);
                }
                break;
            default:
                badState(cmd);
        }
    }

    private void runAuth(String tcTokenUrl) {
        workflow = "AUTH";
        refreshAddress = null;
        try {
            // The TC token is parsed as JSON with a RefreshAddress field, whereas a real TC token
            // is an XML document. Any failure, including a non-200 answer, ends the workflow
            // through fail with success false.
            HttpURLConnection connection = (HttpURLConnection) new URL(tcTokenUrl).openConnection();
            if (connection.getResponseCode() != 200) {
                fail("TC token not available: HTTP " + connection.getResponseCode());
                return;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                refreshAddress = JsonParser.parseReader(reader).getAsJsonObject()
                        .get("RefreshAddress").getAsString();
            }
        } catch (Exception e) {
            fail("TC token not available: " + e);
            return;
        }
        JsonObject rights = message("ACCESS_RIGHTS", false);
        JsonArray list = new JsonArray();
        for (String right : ACCESS_RIGHTS) {
            list.add(right);
        }
        rights.add("rights", list);
        sendMessage(rights);
    }

    private void readCard() {
        if (card == null) {
            waitingForCard = true;
            sendMessage(message("INSERT_CARD", false));
        } else {
            askSecret();
        }
    }

    /** Asks for the secret that the card's retry counter calls for. */
    private void askSecret() {
        if (card.retryCounter == 0) {
            asked = "ENTER_PUK";
        } else if (card.retryCounter == 1 && !canVerified) {
            asked = "ENTER_CAN";
        } else {
            asked = "ENTER_PIN";
        }
        sendMessage(message(asked, true));
    }

    private void fail(String error) {
        JsonObject failed = message("CHANGE_PIN".equals(workflow) ? "CHANGE_PIN" : "AUTH", false);
        failed.addProperty("success", false);
        failed.addProperty("error", error);
        end(failed);
    }

    private void badState(String cmd) {
        JsonObject bad = message("BAD_STATE", false);
        bad.addProperty("error", cmd + " not expected now");
        sendMessage(bad);
    }

    private void end(JsonObject result) {
        workflow = null;
        asked = null;
        sendMessage(result);
    }

    private JsonObject message(String msg, boolean withCard) {
        JsonObject message = new JsonObject();
        message.addProperty("msg", msg);
        if (withCard) {
            JsonObject state = new JsonObject();
            state.addProperty("retryCounter", card.retryCounter);
            state.addProperty("deactivated", card.deactivated);
            state.addProperty("inoperative", card.inoperative);
            message.add("card", state);
        }
        return message;
    }

    private void sendMessage(JsonObject message) {
        listener.onMessage(message.toString());
    }
}
