/*
 * Tests the presence-channel service against a backend loaded with video orders.
 * FlowManagerActivityTest.agent reads the backend's view of each identification, which lists the
 * channel's current presence members. The app's running task is faked through the ActivityManager
 * shadow, because the tests expect the service to stay in the channel only while such a task
 * exists. Start intents come from the service's own start helper and are captured from the
 * application shadow, then fed to a service built with Robolectric. A second start on the same
 * instance must move the presence, and a restart without an intent must survive a connectivity
 * broadcast.
 */
package de.dallavex.identityvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import de.dallavex.identityvideo.FlowManagerActivityTest;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PusherPresenceChannelServiceTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start("/orders-video.json");
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void joinsThePresenceChannelWhileTheAppRuns() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's task is running
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base activity is the app's InitialActivity counts as the app running; the
        // empty list set later counts as the app gone.
        task.baseActivity = new ComponentName(app, "de.dallavex.app.InitialActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The agent view supplies the channel name, session id, key and cluster that the service
        // is started with.
        JsonObject identification = FlowManagerActivityTest.agent("hash-3001", null);

        PusherPresenceChannelService.start(app, identification.get("presence_channel").getAsString(),
                identification.get("p2p_session_id").getAsString(), identification.get("pusher_key").getAsString(),
                identification.get("pusher_cluster").getAsString());
        // Under Robolectric, start only records the service intent. The service exists only once
        // it is built from that intent and given onStartCommand.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PusherPresenceChannelService.class, start).create().startCommand(0, 1);

        // Membership is observed from the backend side, so the test waits until exactly one member
        // is listed.
        TestBackend.idleUntil(() -> FlowManagerActivityTest.agent("hash-3001", null)
                .getAsJsonArray("presence_members").size() == 1);

        // no task of the app left: the service leaves the channel
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // The service must notice the empty task list without any further call and leave the
        // channel, which drops the count to zero.
        TestBackend.idleUntil(() -> FlowManagerActivityTest.agent("hash-3001", null)
                .getAsJsonArray("presence_members").size() == 0);
    }

    @Test
    public void aStartForAnotherChannelMovesThePresenceThere() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, "de.dallavex.app.InitialActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ServiceController<PusherPresenceChannelService> service = Robolectric.buildService(
                PusherPresenceChannelService.class, startIntent(app, "hash-3001")).create().startCommand(0, 1);
        TestBackend.idleUntil(() -> FlowManagerActivityTest.agent("hash-3001", null)
                .getAsJsonArray("presence_members").size() == 1);

        // Starting the same instance again with start id 2 and another identification's intent
        // must join the new channel and leave the old one. The two waits check both sides.
        service.withIntent(startIntent(app, "hash-3002")).startCommand(0, 2);
        TestBackend.idleUntil(() -> FlowManagerActivityTest.agent("hash-3002", null)
                .getAsJsonArray("presence_members").size() == 1);
        TestBackend.idleUntil(() -> FlowManagerActivityTest.agent("hash-3001", null)
                .getAsJsonArray("presence_members").size() == 0);
    }

    @Test
    public void aStickyRestartWithoutIntentOutlivesANetworkChange() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is only created, with no intent, as when the system recreates a sticky
        // service.
        PusherPresenceChannelService service = Robolectric.buildService(PusherPresenceChannelService.class).create().get();
        // the system restarts the killed sticky service with no intent
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        // Even without a channel, the service must post its foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // the network comes back while the service holds no channel
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connectivity broadcast must be handled while no channel is held; the test passes if
        // idling the looper raises nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startIntent(Application app, String hash) {
        JsonObject identification = FlowManagerActivityTest.agent(hash, null);
        // The service's own start helper is used so the intent carries the same extras as in the
        // app. The intent is then taken from the application's recorded started services.
        PusherPresenceChannelService.start(app, identification.get("presence_channel").getAsString(),
                identification.get("p2p_session_id").getAsString(), identification.get("pusher_key").getAsString(),
                identification.get("pusher_cluster").getAsString());
        return shadowOf(app).getNextStartedService();
    }
}
