/*
 * Talks to EidClient in JSON strings: each command is an object with a "cmd" field and at most one
 * value field, and each incoming message is dispatched on its "msg" field. The state that messages
 * set, the access-rights flag and the last certificate, is written through the same main-thread
 * handler as the callbacks and just before them, so a callback sees the state its own message set.
 * bind must come before any command and unbind at the end; IdentificationActivity does both.
 */
package de.dallavex.eidsdk.identsdk.core

import android.nfc.Tag
import android.os.Handler
import android.os.Looper

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import de.dallavex.stubs.eid.EidClient

/**
 * Drives the eID client: it sends the client its commands (RUN_AUTH, ACCEPT, SET_PIN, ...) and
 * turns the client's messages into [Callback] calls. Callbacks always arrive on the main thread,
 * posted, so a callback added right after [bind] still gets [Callback.onInitialized].
 */
class IdentificationManager {

    interface Callback {
        enum class CardState { Default, Deactivated, Blocked }

        var cardState: CardState

        fun onInitialized()
        fun onRequestAccessRights(accessRights: List<String>)
        fun onRequestCertificate(certificateInfo: CertificateInfo, certificateValidity: CertificateValidity)
        fun onCardRecognized(card: Card?)
        fun onReader(card: Card?)
        fun onRequestPin(card: Card?)
        fun onRequestCan(card: Card?)
        fun onRequestPuk(card: Card?)
        fun onRequestNewPin(card: Card?)
        fun onPinChangedSuccess()
        fun onCompleted(resultUrl: String)
        fun onError(error: String)
    }

    /**
     * post iterates a copy, so a callback added during dispatch doesn't disturb the loop and first
     * hears a later post.
     */
    private val callbacks = ArrayList<Callback>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client = EidClient(object : EidClient.Listener {
        override fun onConnected() {
            post { it.onInitialized() }
        }

        override fun onMessage(message: String) {
            // A message that isn't a JSON object throws out of this listener.
            handleMessage(JsonParser.parseString(message).asJsonObject)
        }
    })

    /** ACCEPT is only sent while access rights wait for it; in the change-PIN flow there are none. */
    private var accessRightsRequested = false

    private var lastCertificate: CertificateInfo? = null

    /** Asks the client for the provider's certificate; returns the last one it reported. */
    val certificate: CertificateInfo?
        get() {
            // The reply comes later as a CERTIFICATE message, so a read returns null or the
            // previous certificate; the new one shows on a read after the main thread has handled
            // that reply.
            send("GET_CERTIFICATE")
            return lastCertificate
        }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun bind() = client.connect()

    fun unbind() = client.disconnect()

    fun dispatchNfcTag(tag: Tag) = client.updateNfcTag(tag)

    fun startIdent(tcTokenUrl: String) = send("RUN_AUTH", "tcTokenURL", tcTokenUrl)

    fun acceptAccessRights() {
        // Two calls send one ACCEPT; a call before the ACCESS_RIGHTS message has been handled on
        // the main thread sends nothing.
        if (accessRightsRequested) {
            accessRightsRequested = false
            send("ACCEPT")
        }
    }

    fun setPin(pin: String) = send("SET_PIN", "value", pin)

    fun setCan(can: String) = send("SET_CAN", "value", can)

    fun setPuk(puk: String) = send("SET_PUK", "value", puk)

    fun setNewPin(pin: String) = send("SET_NEW_PIN", "value", pin)

    fun changePin() = send("RUN_CHANGE_PIN")

    /**
     * With a key the value is added even if null, as JsonNull; setPin("1234") sends
     * {"cmd":"SET_PIN","value":"1234"}.
     */
    private fun send(cmd: String, key: String? = null, value: String? = null) {
        val command = JsonObject()
        command.addProperty("cmd", cmd)
        if (key != null) command.addProperty(key, value)
        client.send(command.toString())
    }

    private fun post(call: (Callback) -> Unit) {
        // The callback list is copied when the post runs on the main thread, not when the message
        // arrived.
        mainHandler.post { callbacks.toList().forEach(call) }
    }

    private fun handleMessage(message: JsonObject) {
        // Parsed for every message but passed on only by the card messages; a card object lacking
        // any of its three fields throws.
        val card = message.getAsJsonObject("card")?.let {
            Card(it.get("retryCounter").asInt, it.get("deactivated").asBoolean, it.get("inoperative").asBoolean)
        }
        // A message without "msg" throws. Unknown ones become onError with their "error" text or
        // else their msg name, so {"msg":"X"} gives onError("X"); an AUTH without "url" needs
        // "error" or throws.
        when (message.get("msg").asString) {
            "ACCESS_RIGHTS" -> {
                val rights = message.getAsJsonArray("rights").map { it.asString }
                // Posted before the callbacks on the same handler, so acceptAccessRights called
                // from onRequestAccessRights finds the flag set.
                mainHandler.post { accessRightsRequested = true }
                post { it.onRequestAccessRights(rights) }
            }
            "CERTIFICATE" -> {
                val info = CertificateInfo(message.get("issuerName").asString,
                    message.get("subjectName").asString, message.get("purpose").asString)
                val validity = CertificateValidity(message.get("effectiveDate").asString,
                    message.get("expirationDate").asString)
                // Likewise set before onRequestCertificate runs.
                mainHandler.post { lastCertificate = info }
                post { it.onRequestCertificate(info, validity) }
            }
            "INSERT_CARD" -> post { it.onCardRecognized(card) }
            "READER" -> post { it.onReader(card) }
            "ENTER_PIN" -> post { it.onRequestPin(card) }
            "ENTER_CAN" -> post { it.onRequestCan(card) }
            "ENTER_PUK" -> post { it.onRequestPuk(card) }
            "ENTER_NEW_PIN" -> post { it.onRequestNewPin(card) }
            "CHANGE_PIN" ->
                if (message.get("success").asBoolean) post { it.onPinChangedSuccess() }
                else post { it.onError("PIN change failed") }
            "AUTH" ->
                if (message.has("url")) post { it.onCompleted(message.get("url").asString) }
                else post { it.onError(message.get("error").asString) }
            else -> post { it.onError(message.get("error")?.asString ?: message.get("msg").asString) }
        }
    }
}
