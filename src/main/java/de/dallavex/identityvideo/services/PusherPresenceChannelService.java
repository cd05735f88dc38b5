/*
 * Keeps a Pusher presence-channel subscription alive in a foreground service while any task of the
 * host package is running. Callers send START or STOP through the static helpers, which pack an
 * action code and connection data into an Intent. onStartCommand promotes the service to the
 * foreground on every command and then connects or tears down. connect, disconnect and
 * onNetworkStateChanged are synchronized and share the client, channel, session id, key and
 * cluster fields, so a connectivity change can rebuild the connection from the last START. A
 * polling thread and onDestroy can both end the service, and the destroyed flag tells the thread
 * to stop.
 */
package de.dallavex.identityvideo.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.util.HttpAuthorizer;

import de.dallavex.identityvideo.broadcasts.network.NetworkBroadcastReceiver;
import de.dallavex.identityvideo.broadcasts.network.callback.INetworkStateChangedCallback;
import de.dallavex.identityvideo.network.ServerSetting;
import de.dallavex.identityvideo.network.UrlConfig;

import java.util.HashMap;
import java.util.List;

public class PusherPresenceChannelService extends Service implements INetworkStateChangedCallback {
    private static final String TAG = PusherPresenceChannelService.class.getSimpleName();
    /**
     * Action codes read from the INTENT_ACTION extra; 0 is left free as the value read when the
     * extra is absent.
     */
    public static final int START = 1;
    public static final int STOP = 2;

    public static final String INTENT_ACTION = "intent_start";
    public static final String PRESENCE_CHANNEL = "presence_channel";
    public static final String P2P_SESSION_ID = "p2p_session_id";
    /**
     * P2P_SESSION_ID doubles as the auth header name in initPusher.
     */
    public static final String PUSHER_KEY = "pusher_key";
    public static final String PUSHER_CLUSTER = "pusher_cluster";

    /**
     * Header sent with every channel auth request, alongside the session id header.
     */
    private static final String APP_KEY_NAME = "app";
    private static final String APP_KEY_VALUE = "identification";

    /**
     * Null before the first START and after disconnect; connect then builds a new client, and
     * onNetworkStateChanged skips its reconnect.
     */
    private Pusher pusher;
    /**
     * Set by reconnect and cleared by disconnect; the CONNECTING/CONNECTED branch compares the
     * requested channel against it.
     */
    private String presenceChannel;
    /**
     * Replaced only when a new client is built, because the client's auth headers carry this
     * value.
     */
    private String p2pSessionId;
    private String pusherKey;
    private String pusherCluster;
    private NetworkBroadcastReceiver networkChangeReceiver;
    /**
     * Volatile because the polling thread reads it while onDestroy writes it on the main thread.
     */
    private volatile boolean destroyed;

    // calls startService that calls this service's onStartCommand
    public static void start(Context context, String presenceChannel, String p2pSessionId, String pusherKey, String pusherCluster) {
        Intent intent = new Intent(context, PusherPresenceChannelService.class);
        intent.putExtra(INTENT_ACTION, START);
        intent.putExtra(PRESENCE_CHANNEL, presenceChannel);
        intent.putExtra(P2P_SESSION_ID, p2pSessionId);
        intent.putExtra(PUSHER_KEY, pusherKey);
        intent.putExtra(PUSHER_CLUSTER, pusherCluster);
        context.startService(intent);
    }

    // stops the service
    public static void stopService(Context context) {
        Intent intent = new Intent(context, PusherPresenceChannelService.class);
        intent.putExtra(INTENT_ACTION, STOP);
        try {
            // STOP travels as a start command so onStartCommand can unregister, disconnect and
            // stopSelf; a refused start surfaces as IllegalStateException and is only logged.
            context.startService(intent);
        } catch (IllegalStateException ise) {
            Log.e(TAG, "Failed to stop pusher service.", ise);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The polling thread and the network receiver both live for the whole service lifetime.
        subscribeForActiveTasks();
        initNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        // unregisterNetworkReceiver swallows its exceptions, so calling it here after a STOP already
        // unregistered the receiver is harmless.
        unregisterNetworkReceiver();
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Above API 33 the data-sync type is passed explicitly; the fixed id 1 makes every
            // command update the same notification.
            startForeground(1, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1, getNotification());
        }

        // A missing extra reads as 0, which matches neither action, so such an intent, like the
        // null intent of a sticky restart, only promotes the service to the foreground.
        if (intent != null && intent.getIntExtra(INTENT_ACTION, 0) == START) {
            Log.d(TAG, "onStartCommand: connect presence channel");
            connect(intent.getStringExtra(PRESENCE_CHANNEL),
                    intent.getStringExtra(P2P_SESSION_ID),
                    intent.getStringExtra(PUSHER_KEY),
                    intent.getStringExtra(PUSHER_CLUSTER));
        } else if (intent != null && intent.getIntExtra(INTENT_ACTION, 0) == STOP) {
            Log.d(TAG, "onStartCommand: disconnect presence channel");
            // Unregistering first keeps a network callback from reconnecting between disconnect
            // and stopSelf.
            unregisterNetworkReceiver();
            disconnect();
            stopSelf();
        }
        // START_STICKY lets the system restart the service with a null intent, which the checks
        // above treat as a plain foreground promotion.
        return START_STICKY;
    }

    private void unregisterNetworkReceiver() {
        if (networkChangeReceiver != null) {
            try {
                unregisterReceiver(networkChangeReceiver);
            } catch (Exception ex) {
                // Unregistering a receiver that is no longer registered throws; the failure is
                // only logged.
                Log.d(TAG, "unregistration: ");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification getNotification() {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            String channelId = "Identity";

            // The channel is created once with IMPORTANCE_NONE so the ongoing notification is not
            // shown; later calls reuse it.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_NONE);
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(this, channelId)
                    .setOngoing(true);
        } else {
            // Before API 26 NotificationCompat ignores the channel id.
            builder = new NotificationCompat.Builder(this, "Identity")
                    .setOngoing(true);
        }
        return builder.build();
    }

    /**
     * Key and cluster are stored on every call, but the session id only when a client is built.
     * Example: START for "a" while CONNECTED to "b" unsubscribes "b", disconnect nulls the client,
     * and the recursive call builds a new DISCONNECTED client that subscribes "a". START for the
     * channel already in use while connected changes nothing.
     */
    private synchronized void connect(String presenceChannel, String p2pSessionId, String pusherKey, String pusherCluster) {
        Log.i(TAG, "Subscribing to presence channel: " + presenceChannel);
        Log.d(TAG, "Current p2p_session_id: " + p2pSessionId);
        this.pusherKey = pusherKey;
        this.pusherCluster = pusherCluster;

        if (pusher == null) {
            this.p2pSessionId = p2pSessionId;
            initPusher(p2pSessionId, pusherKey, pusherCluster);
        }

        switch (pusher.getConnection().getState()) {
            case DISCONNECTED:
                // A freshly built client starts DISCONNECTED, so the first START lands here; the
                // unsubscribe drops any earlier subscription to the same name before subscribing
                // again.
                if (presenceChannel != null) {
                    pusher.unsubscribe(presenceChannel);
                }
                reconnect(presenceChannel);
                break;
            case CONNECTING:
            case CONNECTED:
                if (!this.presenceChannel.equals(presenceChannel)) {
                    pusher.unsubscribe(this.presenceChannel);
                    // A client still disconnecting ignores connect, so the new channel gets a new
                    // client with this command's session id.
                    disconnect();
                    connect(presenceChannel, p2pSessionId, pusherKey, pusherCluster);
                }
                break;
            case DISCONNECTING:
                // The existing client is kept here: the old channel is dropped and the new one
                // requested on it.
                pusher.unsubscribe(this.presenceChannel);
                reconnect(presenceChannel);
                break;
            case ALL:
                Log.e(TAG, "Unexpected pusher connection state: ALL");
        }
    }

    /**
     * The channel is recorded before connecting, so later compares, disconnect and network
     * callbacks see it; the subscription is queued right after connect.
     */
    private void reconnect(String presenceChannel) {
        this.presenceChannel = presenceChannel;
        pusher.connect();
        pusher.subscribePresence(presenceChannel);
    }

    /**
     * Nulling the client makes the next connect build a fresh one; the channel is cleared with it.
     */
    private synchronized void disconnect() {
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
            presenceChannel = null;
        }
    }

    /**
     * Subscriptions on this client are authorized over HTTP at the endpoint URL with "pusher/auth"
     * appended, sending the app header and the session id header. ServerSetting.applyPusher runs
     * after the cluster is set.
     */
    private void initPusher(String p2pSessionId, String pusherKey, String cluster) {
        String apiUrl = UrlConfig.Vos.getEndpointUrl() + "pusher/auth";
        PusherOptions options = new PusherOptions();
        options.setEncrypted(true);
        options.setCluster(cluster);
        ServerSetting.applyPusher(options);
        HttpAuthorizer authorizer = new HttpAuthorizer(apiUrl);
        HashMap<String, String> headers = new HashMap<>();
        headers.put(APP_KEY_NAME, APP_KEY_VALUE);
        headers.put(P2P_SESSION_ID, p2pSessionId);
        authorizer.setHeaders(headers);
        options.setAuthorizer(authorizer);
        pusher = new Pusher(pusherKey, options);
    }


    /**
     * Polls once per second on a background thread. The first check comes only after the first
     * sleep, so the service lives at least one second. An interrupt is printed and the loop
     * continues. When no task of this package remains, or the service was destroyed, the service
     * disconnects and stops itself.
     */
    private void subscribeForActiveTasks() {
        // The thread is not kept; it ends only after the loop exits and the service is stopped.
        new Thread(() -> {
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!destroyed && areActiveTasks());
            // disconnect is synchronized, so this teardown cannot interleave with a connect from
            // onStartCommand or the network callback.
            disconnect();
            stopSelf();
        }).start();

    }

    /**
     * True when any running task's base activity belongs to this package, compared ignoring case;
     * an empty task list gives false.
     */
    public boolean areActiveTasks() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (this.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }

        return false;
    }

    /**
     * Registers for CONNECTIVITY_ACTION with this service as callback; registerReceiver returns
     * the current sticky broadcast if one exists, which is only logged.
     */
    private void initNetworkReceiver() {
        Log.d(TAG, "initNetworkReceiver");
        networkChangeReceiver = new NetworkBroadcastReceiver();
        networkChangeReceiver.setCallback(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent intent = registerReceiver(networkChangeReceiver, filter);
        if (intent != null) {
            Log.d(TAG, "initNetworkReceiver: " + intent.getData());
        }
    }

    @Override
    public synchronized void onNetworkStateChanged(boolean isOnline) {
        Log.d(TAG, "onNetworkChanged: " + isOnline);
        // No client before START or after disconnect, so there is nothing to reconnect.
        if (pusher == null) return;
        Log.d(TAG, "pusher connection state: " + pusher.getConnection().getState());
        if (isOnline) {
            // Reconnects with the stored values: a disconnected client resubscribes, a connected
            // one on the same channel is left as is.
            connect(presenceChannel, p2pSessionId, pusherKey, pusherCluster);
        }
    }
}
