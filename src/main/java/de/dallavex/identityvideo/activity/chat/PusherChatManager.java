/*
 * Keeps one static instance. init creates it with the callback and a Handler bound to the calling
 * thread, connect opens the Pusher connection lazily and subscribes to one chat channel at a time,
 * and disconnect tears everything down. Library callbacks arrive on Pusher's threads and pass
 * through post, which drops them once disconnect has run. init replaces an earlier instance
 * without disconnecting it.
 */
package de.dallavex.identityvideo.activity.chat;

import android.os.Handler;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import de.dallavex.identityvideo.network.ServerSetting;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Pusher connection of the chat channel (a private channel, authorized like PusherManager's).
 * The agent's messages arrive as "chat_message" events and are handed on on the init thread.
 */
public class PusherChatManager implements ConnectionEventListener, PrivateChannelEventListener {
    private static final String TAG = "PusherChatManager";

    private static final String EVENT_CHAT_MESSAGE = "chat_message";

    /** Null before init and after disconnect. */
    private static PusherChatManager instance;

    private Pusher pusher;
    private String channelName;
    private PusherChatCallback callback;
    private final String pusherKey;
    private final String pusherCluster;
    private Handler handler;

    private PusherChatManager(PusherChatCallback callback, String pusherKey, String pusherCluster) {
        this.callback = callback;
        this.pusherKey = pusherKey;
        this.pusherCluster = pusherCluster;
        // The no-argument Handler binds to the current thread's Looper, so init must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    public static void init(PusherChatCallback callback, String pusherKey, String pusherCluster) {
        instance = new PusherChatManager(callback, pusherKey, pusherCluster);
    }

    public static PusherChatManager getInstance() {
        return instance;
    }

    /** Joins the chat channel; a channel joined before is left first. */
    public void connect(String chatChannel) throws Exception {
        // The connection is created once and reused when later channels are joined.
        if (pusher == null) {
            PusherOptions options = new PusherOptions();
            options.setEncrypted(true);
            options.setCluster(pusherCluster);
            ServerSetting.applyPusher(options);
            // Private channels need a signed token, which Pusher requests from this address for
            // each subscription.
            options.setAuthorizer(new HttpAuthorizer(UrlConfig.Vos.getEndpointUrl() + "pusher/auth"));
            pusher = new Pusher(pusherKey, options);
            pusher.connect(this);
        }
        // The same channel twice is a no-op, and a new one replaces the old, so at most one chat
        // channel is subscribed.
        if (chatChannel.equals(channelName)) return;
        if (channelName != null) pusher.unsubscribe(channelName);
        channelName = chatChannel;
        pusher.subscribePrivate(chatChannel, this, EVENT_CHAT_MESSAGE);
    }

    public void disconnect() {
        if (pusher != null) {
            Utils.fireAndForget(pusher::disconnect);
            pusher = null;
        }
        // Clearing handler and callback makes post drop any event still arriving; with instance
        // null, getInstance returns null until the next init.
        handler = null;
        callback = null;
        instance = null;
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        Log.i(TAG, "Pusher chat state change: " + change.getCurrentState());
    }

    @Override
    public void onError(String message, String code, Exception e) {
        post(() -> callback.onPusherChatError(message, code, e));
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        post(() -> callback.onPusherChatChannelConnected(channelName));
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        post(() -> callback.onPusherChatChannelAuthenticationFailure(message, e));
    }

    @Override
    public void onEvent(PusherEvent event) {
        // Only chat_message is bound, and any other event name is ignored here as well.
        if (!EVENT_CHAT_MESSAGE.equals(event.getEventName())) return;
        try {
            // Example: data {"message":"Hello"} becomes an agent message "Hello"; a missing key or
            // invalid JSON is logged and the event dropped.
            ChatMessage message = new ChatMessage(new JSONObject(event.getData()).getString("message"), true);
            post(() -> callback.onChatMessageReceived(message));
        } catch (JSONException e) {
            Log.e(TAG, "Event data was not as expected: " + event.getData(), e);
        }
    }

    /** Runs on the init thread, unless disconnect came first. */
    private void post(Runnable runnable) {
        // The field is read once, so a disconnect in between cannot null it after the check.
        Handler handler = this.handler;
        if (handler == null) return;
        handler.post(() -> {
            // Checked again when the runnable runs, because disconnect may come after posting.
            if (callback != null) runnable.run();
        });
    }

    public interface PusherChatCallback {
        void onPusherChatChannelConnected(String channelName);

        void onPusherChatChannelAuthenticationFailure(String message, Exception e);

        void onPusherChatError(String message, String code, Exception e);

        void onChatMessageReceived(ChatMessage chatMessage);
    }
}
