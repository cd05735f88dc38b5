/*
 * Exercises IdentificationActivity against the server through the agent helper: TAN entry and
 * retry, the timeout while no agent has joined, in both timeout modes, a pause and resume during
 * the wait, an agent joining the video session, confirming or rejecting the shown data, and
 * uploading a frame after a screenshot request. Most tests start the screen with
 * startWaitingForAgent, post agent steps, then poll with TestBackend.idleUntil until the screen or
 * the server reflects them. Timers are driven by advancing the main looper's clock with idleFor.
 * IdentityVideoSDK is a singleton, so params set by one test would reach the next; tearDown resets
 * them to the builder's defaults.
 */
package de.dallavex.identityvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.dallavex.identityvideo.FlowManagerActivity;

import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static de.dallavex.identityvideo.FlowManagerActivityTest.agent;
import static de.dallavex.identityvideo.FlowManagerActivityTest.startWaitingForAgent;

@RunWith(RobolectricTestRunner.class)
public class IdentificationActivityTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own server, and a plain host activity from which startIdentification
        // is called.
        server = TestBackend.start("/orders-video.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().build());
        TestBackend.stop(server);
    }

    private static IdentificationResult result(Activity screen) {
        // The identification screen puts its result under IDENTIFICATION_RESULT, a different key
        // from the flow screen's result.
        return shadowOf(screen).getResultIntent().getParcelableExtra("IDENTIFICATION_RESULT");
    }

    private static void enterTan(Activity screen, String tan) {
        ((EditText) screen.findViewById(R.id.tan_input)).setText(tan);
        // Sets the text before the click, since the check button reads the field.
        screen.findViewById(R.id.tan_check).performClick();
    }

    @Test
    public void aWrongTanMayBeRetriedAndTheRightOneGivesTheTransaction() {
        IdentificationActivity screen = startWaitingForAgent(host, "hash-3001");
        // The agent's TAN request opens the TAN section and fills the summary text, hence the two
        // waits.
        agent("hash-3001/tan", "{}");
        TestBackend.idleUntil(() -> screen.findViewById(R.id.tan).getVisibility() == View.VISIBLE);
        TextView summary = screen.findViewById(R.id.summary_text);
        TestBackend.idleUntil(() -> summary.getText().toString().contains("firstname: Anna"));
        TextView status = screen.findViewById(R.id.tan_status);

        // The real TAN is read from the server's SMS record; the wrong one is 111111 if the real
        // one is 000000, otherwise 000000, so it never matches.
        String tan = agent("hash-3001", null).getAsJsonObject("sms").get("tan").getAsString();
        enterTan(screen, tan.equals("000000") ? "111111" : "000000");
        TestBackend.idleUntil(() -> status.getText().toString().equals("The TAN is wrong."));
        // The server has recorded the wrong answer; the screen staying open afterwards shows that
        // a retry is allowed.
        TestBackend.idleUntil(() -> agent("hash-3001", null).getAsJsonArray("tan_answers").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        enterTan(screen, tan);
        TestBackend.idleUntil(() -> status.getText().toString().equals("The TAN is correct."));
        agent("hash-3001/verdict", "{\"verified\":true}");
        TestBackend.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject state = agent("hash-3001", null);
        // The transaction id in the screen's result equals the server's transaction_id for this
        // hash.
        assertEquals(state.get("transaction_id").getAsString(), result(screen).getTransactionId());
        assertTrue(result(screen).isSuccessful());
    }

    @Test
    public void withoutAnAgentTheTimerEndsOrReconnects() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder()
                .timeoutType(IdentityVideoParams.TimeoutType.TIMEOUT_ERROR).build());
        IdentificationActivity screen = startWaitingForAgent(host, "hash-3001");
        // With TIMEOUT_ERROR the screen is still open at 89 s and finished at 91 s after the wait
        // began, so the timeout lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // A timeout ends with RESULT_CANCELED and result code 4 in the IdentificationResult.
        assertEquals(4, result(screen).getResultCode());

        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder()
                .timeoutType(IdentityVideoParams.TimeoutType.RECONNECT).build());
        IdentificationActivity second = startWaitingForAgent(host, "hash-3002");
        // With RECONNECT the same 91 s brings up a progress dialog instead of finishing, and it
        // closes once the reconnect is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestBackend.idleUntil(() -> !dialog.isShowing());
        // delivered equal to 1 shows the reconnected screen is listening; a negative verdict then
        // finishes it with RESULT_CANCELED and result code 0.
        assertEquals(1, agent("hash-3002/verdict", "{\"verified\":false}").get("delivered").getAsInt());
        TestBackend.idleUntil(second::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertEquals(0, result(second).getResultCode());
    }

    @Test
    public void comingBackToTheAppWhileWaitingKeepsTheTimeout() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder()
                .timeoutType(IdentityVideoParams.TimeoutType.TIMEOUT_ERROR).build());
        IdentityVideoSDK.getInstance().startIdentification(host, 322, "hash-3001");
        FlowManagerActivity flow = Robolectric.buildActivity(FlowManagerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Built by hand instead of with startWaitingForAgent because the test needs the controller
        // to drive lifecycle calls.
        ActivityController<IdentificationActivity> controller = Robolectric.buildActivity(IdentificationActivity.class,
                shadowOf(flow).getNextStartedActivityForResult().intent).setup();
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestBackend.idleUntil(() -> !connecting.isShowing());

        // the user leaves the app and comes back while waiting for the agent
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theAgentJoiningTheVideoSessionStopsTheTimer() throws IOException {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder()
                .timeoutType(IdentityVideoParams.TimeoutType.TIMEOUT_ERROR).build());
        IdentificationActivity screen = startWaitingForAgent(host, "hash-3001");
        JsonObject identification = agent("hash-3001", null);
        // the agent connects to the identification's video session
        HttpURLConnection join = (HttpURLConnection) new URL(System.getProperty("dallavex.server") + "/opentok/session/"
                + identification.get("p2p_session_id").getAsString() + "/connect").openConnection();
        join.setRequestMethod("POST");
        join.setDoOutput(true);
        try (OutputStream out = join.getOutputStream()) {
            out.write(("{\"token\":\"" + identification.get("p2p_token").getAsString() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, join.getResponseCode());

        View loading = screen.findViewById(R.id.frame_camera_agent_loading);
        // The loading frame disappears once the screen sees the agent; 120 s later, well beyond
        // the roughly 90 s timeout, the screen is still open.
        TestBackend.idleUntil(() -> loading.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theUserConfirmsOrRejectsTheData() {
        IdentificationActivity screen = startWaitingForAgent(host, "hash-3002");
        View summaryView = screen.findViewById(R.id.summary_view);

        // A confirmation request shows the summary; rejecting it hides the summary, keeps the
        // screen open and is recorded on the server as rejected.
        agent("hash-3002/confirmation", "{}");
        TestBackend.idleUntil(() -> summaryView.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) screen.findViewById(R.id.summary_text)).getText().toString().contains("firstname: Jonas"));
        screen.findViewById(R.id.summary_reject).performClick();
        // get returns null until the server has an answer, and equals on null is false, so the
        // poll simply continues.
        TestBackend.idleUntil(() -> new JsonPrimitive("rejected").equals(agent("hash-3002", null).get("confirmation")));
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, summaryView.getVisibility());

        agent("hash-3002/confirmation", "{}");
        TestBackend.idleUntil(() -> summaryView.getVisibility() == View.VISIBLE);
        // Accepting finishes the screen at once with RESULT_OK, before any idling; the server's
        // accepted record is awaited afterwards.
        screen.findViewById(R.id.summary_accept).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TestBackend.idleUntil(() -> new JsonPrimitive("accepted").equals(agent("hash-3002", null).get("confirmation")));
    }

    @Test
    public void theFrameAfterTheAgentsRequestIsUploaded() {
        IdentificationActivity screen = startWaitingForAgent(host, "hash-3001");
        assertEquals(1, agent("hash-3001/screenshot", "{\"type\":\"front\",\"index\":2}").get("delivered").getAsInt());
        // a camera frame (NV21, 64 x 48) as the capturer hands it on
        byte[] frame = new byte[64 * 48 * 3 / 2];
        // The frame is offered on every check, because the screenshot request may not have reached
        // the screen when process is first called; the poll ends once the server holds one
        // screenshot.
        TestBackend.idleUntil(() -> {
            screen.process(frame, 90, 64, 48);
            return agent("hash-3001", null).getAsJsonArray("screenshots").size() == 1;
        });

        // The stored entry carries the type and index from the agent's request and marks the
        // upload as JPEG.
        JsonObject stored = agent("hash-3001", null).getAsJsonArray("screenshots").get(0).getAsJsonObject();
        assertEquals("front", stored.get("type").getAsString());
        assertEquals(2, stored.get("index").getAsInt());
        assertTrue(stored.get("jpeg").getAsBoolean());
    }
}
