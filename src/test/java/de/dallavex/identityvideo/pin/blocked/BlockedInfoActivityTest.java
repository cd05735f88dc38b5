/*
 * Walks the PIN info screens through one shared host activity against a backend loaded with eID
 * orders, with the eID SDK initialized before each test. The blocked screen, started with the mail
 * flag on, must show its email row once its order is loaded. Clicking that row must make the
 * backend record a mail for order E-100. The deactivated screen, started with the flag off, must
 * keep the row hidden after the SDK has taken order E-200. The pre-video screen is then built
 * directly and must show the row.
 */
package de.dallavex.identityvideo.pin.blocked;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dallavex.eidsdk.EidSdk;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.pin.deactivated.DeactivatedInfoActivity;
import de.dallavex.identityvideo.pre_video.PreVideoIdentificationActivity;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PIN info screens as InitialActivity opens them after the eID SDK stopped (J17). */
@RunWith(RobolectricTestRunner.class)
public class BlockedInfoActivityTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start("/orders-eid.json");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The test later reads the order id from SdkManager, so the SDK is initialized with the
        // application context before any screen is built.
        EidSdk.initialize(host.getApplicationContext());
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /**
     * A new connection is opened on each call because an HttpURLConnection answers once; the
     * polling and the final read need separate ones.
     */
    private HttpURLConnection sentMail(String orderId) throws Exception {
        return (HttpURLConnection) new URL(server.url() + "/control/eid/mail/" + orderId).openConnection();
    }

    @Test
    public void emailRowOnlyForAnOrderWithMailAndItSendsTheBlockedInfo() throws Exception {
        host.startActivityForResult(BlockedInfoActivity.getNewIntent(host, "Muster", "K7P2Q", true), 148);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        BlockedInfoActivity blocked = Robolectric.buildActivity(BlockedInfoActivity.class, intent).setup().get();
        View emailRow = blocked.findViewById(R.id.l_email_info);
        // The row's visibility depends on order data that arrives asynchronously, so the test
        // waits for it.
        TestBackend.idleUntil(() -> emailRow.getVisibility() == View.VISIBLE);

        emailRow.performClick();
        // Waits until the backend answers 200 for the order's mail, which means the send has
        // arrived. Checked exceptions are wrapped because the lambda cannot throw them.
        TestBackend.idleUntil(() -> {
            try {
                return sentMail("E-100").getResponseCode() == 200;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        try (InputStreamReader reader = new InputStreamReader(sentMail("E-100").getInputStream())) {
            JsonObject mail = JsonParser.parseReader(reader).getAsJsonObject();
            assertEquals("erika@example.org", mail.get("to").getAsString());
            // The mail must go to the order's address and use the blocked-info template.
            assertEquals("eID_Blocked_Info", mail.get("template").getAsString());
        }
        blocked.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(blocked).getResultCode());

        host.startActivityForResult(DeactivatedInfoActivity.getNewIntent(host, "Beispiel", "B4X9Z", false), 147);
        DeactivatedInfoActivity deactivated = Robolectric.buildActivity(DeactivatedInfoActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Waiting for the SDK's order id to become E-200 makes sure the order was loaded.
        // Otherwise GONE could just be the state before loading.
        TestBackend.idleUntil(() -> "E-200".equals(SdkManager.getInstance().getOrderId()));
        assertEquals(View.GONE, deactivated.findViewById(R.id.l_email_info).getVisibility());

        // This screen is built straight from getNewIntent instead of through the host, because its
        // result is not checked.
        PreVideoIdentificationActivity preVideo = Robolectric.buildActivity(PreVideoIdentificationActivity.class,
                PreVideoIdentificationActivity.getNewIntent(host, "Muster", "K7P2Q", false)).setup().get();
        TestBackend.idleUntil(() -> preVideo.findViewById(R.id.l_email_info).getVisibility() == View.VISIBLE);
    }
}
