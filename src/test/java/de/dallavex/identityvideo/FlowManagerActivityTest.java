/*
 * Tests how IdentityVideoSDK and FlowManagerActivity run a video identification:
 * startIdentification starts the flow screen for result with the caller's request code, the flow
 * screen starts a login screen or the identification screen, and each screen's result is handed
 * back by receiveResult because Robolectric does not route results. The static helpers agent and
 * startWaitingForAgent are shared with IdentificationActivityTest: agent acts as the back office
 * through the server's control paths, and startWaitingForAgent runs the start sequence until the
 * screen waits for an agent. setUp grants camera and microphone permissions on the application
 * before any screen is built.
 */
package de.dallavex.identityvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FlowManagerActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        // Each test starts its own server and tearDown stops it.
        server = TestBackend.start("/orders-video.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /** What the agent does through the back office's control path; its answer. */
    public static JsonObject agent(String path, String body) {
        try {
            // The server address comes from the system property rather than server.url(), because
            // this static helper has no instance to read from.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dallavex.server")
                    + "/control/video/" + path).openConnection();
            // A null body means a GET; otherwise a POST whose UTF-8 body is written after
            // setDoOutput, which getOutputStream requires.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole response is read before parsing so the stream can close inside
                // try-with-resources.
                in.transferTo(out);
                return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            // Wrapping IOException as unchecked lets lambdas passed to idleUntil call agent; an
            // HTTP error status also lands here, as getInputStream throws for it.
            throw new IllegalStateException(e);
        }
    }

    /** Started like the launcher does, up to the agent waiting for the user (state 5). */
    public static IdentificationActivity startWaitingForAgent(Activity host, String hash) {
        IdentityVideoSDK.getInstance().startIdentification(host, 322, hash);
        // Consumes the host's started intent, so a second call finds the next one.
        Intent flowIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        FlowManagerActivity flow = Robolectric.buildActivity(FlowManagerActivity.class, flowIntent).setup().get();
        // With a hash given, the flow screen starts the identification screen directly; with a
        // null hash it starts a login screen first, as the cancel test shows.
        ShadowActivity.IntentForResult started = shadowOf(flow).getNextStartedActivityForResult();
        IdentificationActivity screen = Robolectric.buildActivity(IdentificationActivity.class, started.intent)
                .setup().get();
        // the "connecting" dialog closes once the server took the ready signal (state 5)
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Polls until the dialog is gone, so callers start from the state in which the screen
        // waits for the agent.
        TestBackend.idleUntil(() -> !connecting.isShowing());
        return screen;
    }

    @Test
    public void agentStepsAndVerdictReachTheCaller() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 faces the front and camera 1 the back; the assertions below tell which was
        // opened last.
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdentityVideoSDK.getInstance().startIdentification(host, 322, "hash-3001");
        ShadowActivity.IntentForResult flowStart = shadowOf(host).getNextStartedActivityForResult();
        // The request code given to startIdentification is the one the flow screen is started
        // with.
        assertEquals(322, flowStart.requestCode);
        FlowManagerActivity flow = Robolectric.buildActivity(FlowManagerActivity.class, flowStart.intent).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(flow).getNextStartedActivityForResult();
        IdentificationActivity screen = Robolectric.buildActivity(IdentificationActivity.class, started.intent)
                .setup().get();
        // Polls the server's state for the hash until it holds a ready entry, meaning the screen
        // has signalled readiness.
        TestBackend.idleUntil(() -> agent("hash-3001", null).has("ready"));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // delivered equal to 1 shows the instruction reached one listening client.
        assertEquals(1, agent("hash-3001/instruction", "{\"dialog_id\":2,\"text\":\"Show the front of your ID.\"}")
                .get("delivered").getAsInt());
        ProgressBar progress = screen.findViewById(R.id.indicator_progress);
        TestBackend.idleUntil(() -> progress.getProgress() == 40);
        // the document steps film with the back camera
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // A positive verdict makes the identification screen finish on its own.
        agent("hash-3001/verdict", "{\"verified\":true}");
        TestBackend.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The flow screen turns the screen's result into its own, carrying an IdentificationResult
        // under the key result.
        shadowOf(flow).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(flow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        IdentificationResult result = shadowOf(flow).getResultIntent().getParcelableExtra("result");
        assertTrue(result.isSuccessful());
        // -1 is the value of Activity.RESULT_OK, carried into the result's code.
        assertEquals(-1, result.getResultCode());
    }

    @Test
    public void identificationCancelledWithoutDataReopensTheStartScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null hash sends the flow through the login screen first.
        IdentityVideoSDK.getInstance().startIdentification(host, 322, null);
        FlowManagerActivity flow = Robolectric.buildActivity(FlowManagerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        Intent login = shadowOf(flow).getNextStartedActivityForResult().intent;
        shadowOf(flow).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra(FlowManagerActivity.IDENTIFICATION_DATA, new IdentificationData()));
        Intent identification = shadowOf(flow).getNextStartedActivityForResult().intent;
        // A cancel with no data does not end the flow; it starts StartActivity again, as asserted
        // below.
        shadowOf(flow).receiveResult(identification, Activity.RESULT_CANCELED, null);

        assertFalse(flow.isFinishing());
        assertEquals(StartActivity.class.getName(),
                shadowOf(flow).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
