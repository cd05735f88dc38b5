/*
 * Holds one process-wide Pusher client that is created by init, cleared by disconnect, and
 * subscribed to a single private channel. Its named events become PusherCallback calls. connect
 * builds the client on first use with an HTTP authorizer, then keeps, swaps or opens the channel
 * subscription for the listed event names according to the connection state. Payloads are parsed
 * as JSON on the delivering thread and mostly handed to the callback through a Handler; each
 * posted task rechecks the callback because disconnect nulls it. init must run before getInstance
 * and connect are used.
 */
package de.dallavex.identityvideo;

import android.os.Handler;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import de.dallavex.identityvideo.network.ServerSetting;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.utils.Utils;
import de.dallavex.identityvideo.view.instruction.InstructionStep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage Pusher connection for a specific channel.
 */

public class PusherManager implements ConnectionEventListener, PrivateChannelEventListener {
    private static final String TAG = "PusherManager";

    private static final String EVENT_SHOW_DIALOG_INSTRUCTION = "show_dialog_instruction";
    private static final String EVENT_SHOW_SECOND_INSTRUCTION = "show_second_instruction";
    private static final String EVENT_TAN_FAILED = "failed_tan_attemp";
    private static final String EVENT_SHOW_TAN_INSTRUCTION = "show_tan_instruction";
    private static final String EVENT_TAN_SUCCESSFUL = "successful_tan_code";
    private static final String EVENT_USER_NOT_VERIFIED = "user_unidentified";
    private static final String EVENT_USER_VERIFIED = "user_verified";
    private static final String EVENT_SHOW_USER_DATA_CONFIRMATION = "show_user_data_confirmation";
    private static final String EVENT_TAKE_SCREENSHOT = "take_screenshot";

    /**
     * Replaced on each init and set to null by disconnect, so getInstance returns null outside
     * that window.
     */
    private static PusherManager instance;

    private Pusher pusher = null;
    /**
     * Written by onConnectionStateChange; connect reads the live state from the client instead.
     */
    private ConnectionState connectionState = null; //last connection state change
    private String channelName;
    private PusherCallback callback;
    private final String pusherKey;
    private final String pusherCluster;
    private Handler handler;
    /**
     * These names are passed to subscribePrivate, so events not listed here never reach onEvent.
     */
    private final String[] events = new String[] {
            EVENT_SHOW_DIALOG_INSTRUCTION,
            EVENT_SHOW_SECOND_INSTRUCTION,
            EVENT_TAN_FAILED,
            EVENT_SHOW_TAN_INSTRUCTION,
            EVENT_TAN_SUCCESSFUL,
            EVENT_USER_NOT_VERIFIED,
            EVENT_USER_VERIFIED,
            EVENT_SHOW_USER_DATA_CONFIRMATION,
            EVENT_TAKE_SCREENSHOT
    };

    private PusherManager(PusherCallback callback, String pusherKey, String pusherCluster) {
        this.callback = callback;
        this.pusherKey = pusherKey;
        this.pusherCluster = pusherCluster;
        // The no-argument Handler binds to the Looper of the thread calling init, and every posted
        // callback runs on that thread.
        handler = new Handler();
    }

    /**
     * Each call discards any earlier instance without disconnecting its client.
     */
    public static void init(PusherCallback callback, String pusherKey, String pusherCluster) {
        instance = new PusherManager(callback, pusherKey, pusherCluster);
    }

    public static PusherManager getInstance() {
        return instance;
    }

    public void connect(String channelName) throws Exception {
        Log.i(TAG, "Subscribing to channel: " + channelName);
        // The client is built lazily, so the first call both creates it and starts the connection
        // below.
        if (pusher == null) initPusher();
        switch (pusher.getConnection().getState()) {
            // ALL is not expected as a live state; it is logged and the call does nothing.
            case ALL:
                Log.e(TAG, "Unexpected pusher connection state: ALL");
                return;
            case CONNECTED:
            case CONNECTING:
                // The same channel while connected or connecting needs no action. Otherwise the
                // old channel is left and the client fully reconnected before subscribing to the
                // new one.
                if (this.channelName.equals(channelName)) {
                    //already subscribed
                    return;
                }

                //unsubscribe from old channel
                pusher.unsubscribe(this.channelName);
                pusher.disconnect();

                this.channelName = channelName;

                //connect and subscribe to the new channel
                pusher.connect(this);
                pusher.subscribePrivate(channelName, this, events);
                break;
            // While disconnecting, only the unsubscribe is needed before connecting again.
            case DISCONNECTING:
                //unsubscribe from old channel
                pusher.unsubscribe(this.channelName);

                this.channelName = channelName;

                //connect and subscribe to the new channel
                pusher.connect(this);
                pusher.subscribePrivate(channelName, this, events);
                break;
            // For a fresh or disconnected client the name is stored first, so later calls can
            // compare against it, and then the client connects and subscribes.
            case DISCONNECTED:
                this.channelName = channelName;

                //connect and subscribe to the new channel
                pusher.connect(this);
                pusher.subscribePrivate(channelName, this, events);
                break;
        }
    }

    private void initPusher() {
        // Private channels are authorized over HTTP against this path under the Vos endpoint.
        // setEncrypted requests a TLS connection, and ServerSetting.applyPusher may alter the
        // options before the client is built.
        String authUrl = UrlConfig.Vos.getEndpointUrl() + "pusher/auth";
        PusherOptions options = new PusherOptions();
        options.setEncrypted(true);
        options.setCluster(pusherCluster);
        ServerSetting.applyPusher(options);

        options.setAuthorizer(new HttpAuthorizer(authUrl));
        pusher = new Pusher(pusherKey, options);
    }

    public void disconnect() {
        if (pusher != null) {
            // The client's disconnect is handed to Utils.fireAndForget and the local reference is
            // dropped immediately.
            Utils.fireAndForget(() -> pusher.disconnect());
            pusher = null;
        }
        // Clearing handler and callback makes still-queued posts and later Pusher events return
        // early; clearing instance means init must run again before reuse.
        handler = null;
        callback = null;
        connectionState = null;
        instance = null;
    }

    @Override
    public void onConnectionStateChange(final ConnectionStateChange change) {
        if (change == null) return;
        // Only a change to DISCONNECTED reaches the callback, and it is called directly on the
        // delivering thread, not through the handler.
        connectionState = change.getCurrentState();

        Log.i(TAG, "Pusher state change: " + connectionState.name());

        if (callback == null) return;

        if (connectionState == ConnectionState.DISCONNECTED) {
            callback.onPusherDisconnected();
        }
    }

    @Override
    public void onError(final String message, final String code, final Exception e) {
        // Returns early only when all three arguments are null; otherwise the error is logged and
        // forwarded directly, not via the handler.
        if (message == null && code == null && e == null) return;

        Log.e(TAG, message, e);

        if (callback == null) return;

        callback.onPusherError(message, code, e);
    }

    @Override
    public void onSubscriptionSucceeded(final String channelName) {
        if (channelName != null) {
            //subscription succeeded
            Log.i(TAG, "Subscribed to channel: " + channelName);
        }

        // After disconnect the handler is null, so the subscription is only logged.
        if (handler == null) return;

        handler.post(() -> {
            if (callback == null) return;

            callback.onPusherChannelConnected(channelName);
        });
    }

    /**
     * Handle received pusher event.
     *
     * @param event received pusher event
     */
    @Override
    public void onEvent(final PusherEvent event) {
        //get event data
        final String eventName = event.getEventName();
        final String data = event.getData();

        Log.i(TAG, "Pusher event: " + eventName + "\n" + data);
        Log.d(TAG, "Thread ID of onEvent callback: " + Thread.currentThread().getId());

        // Events arriving after disconnect are logged and dropped.
        if (handler == null || callback == null) return;

        // JSON is parsed before posting, so malformed data is logged and no callback is scheduled.
        if (EVENT_SHOW_DIALOG_INSTRUCTION.equals(eventName)) {
            try {
                JSONObject dataJson = new JSONObject(data);
                InstructionStep instructionStep = InstructionStep.parseInstruction(dataJson);

                handler.post(() -> {
                    if (callback == null) return;
                    callback.onPusherInstruction(instructionStep);
                });
            } catch (JSONException e) {
                Log.e(TAG, "Event data was not as expected: " + data, e);
            }
        } else if (EVENT_SHOW_SECOND_INSTRUCTION.equals(eventName)) {
            try {
                JSONObject dataJson = new JSONObject(data);
                InstructionStep instructionStep = InstructionStep.parseSecondOrTanInstruction(dataJson);

                handler.post(() -> {
                    if (callback == null) return;
                    callback.onShowSecondInstruction(instructionStep);
                });
            } catch (JSONException e) {
                Log.e(TAG, "Event data was not as expected: " + data, e);
            }
        } else if (EVENT_SHOW_TAN_INSTRUCTION.equals(eventName)) {
            try {
                JSONObject dataJson = new JSONObject(data);
                InstructionStep instructionStep = InstructionStep.parseSecondOrTanInstruction(dataJson);

                handler.post(() -> {
                    if (callback == null) return;
                    callback.onShowTanInstruction(instructionStep);
                });
            } catch (JSONException e) {
                Log.e(TAG, "Event data was not as expected: " + data, e);
            }
        } else if (EVENT_TAN_SUCCESSFUL.equals(eventName)) {
            handler.post(() -> {
                if (callback == null) return;
                callback.onTanResult(true); //success
            });
        } else if (EVENT_TAN_FAILED.equals(eventName)) {
            handler.post(() -> {
                if (callback == null) return;
                callback.onTanResult(false); //failed
            });
        } else if (EVENT_USER_VERIFIED.equals(eventName)) {
            // Both verification outcomes first report a failed TAN and then the verification
            // result, inside one posted task so the two run back to back.
            handler.post(() -> {
                if (callback == null) return;
                callback.onTanResult(false);
                callback.onUserVerificationResult(true); //verified
            });
        } else if (EVENT_USER_NOT_VERIFIED.equals(eventName)) {
            handler.post(() -> {
                if (callback == null) return;
                callback.onTanResult(false);
                callback.onUserVerificationResult(false); //not verified
            });
        } else if (EVENT_SHOW_USER_DATA_CONFIRMATION.equals(eventName)) {
            // The parsed payload object itself is handed to the callback, after a failed-TAN
            // report.
            try {
                final JSONObject userData = new JSONObject(data);
                handler.post(() -> {
                    if (callback == null) return;
                    callback.onTanResult(false); //failed
                    callback.onShowUserDataConfirmation(userData);
                });
            } catch (JSONException e) {
                Log.e(TAG, "Event data was not as expected: " + data, e);
            }
        } else if (EVENT_TAKE_SCREENSHOT.endsWith(eventName)) {
            try {
                JSONObject dataJson = new JSONObject(data);
                if (callback == null) return;
                callback.onTakeScreenshot(dataJson.getString("identification_hash"),
                        dataJson.getString("type"),
                        dataJson.getLong("index"),
                        dataJson.getString("session_uuid")
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        // Ignored when both arguments are null or after disconnect; otherwise a failed TAN is
        // reported before the authentication failure.
        if (message == null && e == null) return;

        if (handler == null) return;

        handler.post(() -> {
            if (callback == null) return;
            callback.onTanResult(false);
            callback.onPusherChannelAuthenticationFailure(message, e);
        });
    }

    /**
     * Most methods are invoked on the init thread via the handler, while onPusherDisconnected,
     * onPusherError and onTakeScreenshot are called on the thread that delivered the Pusher
     * callback.
     */
    public interface PusherCallback {
        void onPusherDisconnected();
        void onPusherError(String message, String code, Exception e);
        void onPusherChannelConnected(String channelName);
        void onPusherChannelAuthenticationFailure(String message, Exception e);
        void onPusherInstruction(InstructionStep instructionStep);
        void onShowSecondInstruction(InstructionStep instructionStep);
        void onShowTanInstruction(InstructionStep instructionStep);
        void onShowUserDataConfirmation(JSONObject userData);
        void onTanResult(boolean isSuccessful);
        void onUserVerificationResult(boolean isVerified);
        void onTakeScreenshot(String identificationHash, String type, long index, String sessionUUID);
    }
}
