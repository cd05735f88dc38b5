package de.dallavex.identityvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server with the same order file, and tearDown stops it again.
        server = TestBackend.start("/orders-login.json");
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
        StartActivity.clearCachedCredentials();
        // The "#" surname test switches the SDK to TEST mode; without this reset, later tests
        // would use the test endpoints.
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);
    }

    /** Opens the login screen the way the app does. */
    private StartActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdentityVideoSDK.getInstance().login(host, 321);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private StartActivity login(String surname, String shortCode) {
        StartActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_surname)).setText(surname);
        ((EditText) screen.findViewById(R.id.et_short_code)).setText(shortCode);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void knownOrderLogsInAndReturnsItsData() {
        StartActivity screen = login("Mustermann", "QWE456");
        // The login reply arrives asynchronously, so idleUntil keeps running the looper until the
        // screen has finished.
        TestBackend.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        IdentificationData data = result.getParcelableExtra("IDENTIFICATION_DATA");
        OrderData order = (OrderData) result.getSerializableExtra("ORDER_DATA");
        assertEquals("hash-2001", data.getIdentificationHash());
        assertEquals("2001", order.getOrderId());
        assertEquals("ocreid", order.getWorkflow());
        // The short code of a successful login is kept in the static field, and that field is what
        // the next open() prefills from.
        assertEquals("QWE456", StartActivity.LAST_PASSWORD);
    }

    @Test
    public void lastCredentialsArePrefilledAndAWrongShortCodeIsRefused() {
        // Seeding the statics before open() shows that onCreate prefills both fields from them.
        // The short code differs in its last digit from the working one, so this login is refused.
        StartActivity.LAST_SURNAME = "Mustermann";
        StartActivity.LAST_PASSWORD = "QWE457";
        StartActivity screen = open();
        assertEquals("Mustermann", ((EditText) screen.findViewById(R.id.et_surname)).getText().toString());
        assertEquals("QWE457", ((EditText) screen.findViewById(R.id.et_short_code)).getText().toString());

        screen.findViewById(R.id.btn_login).performClick();
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.itm_vsdk_welcome_credentials_error), ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen open for another attempt.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void surnameMarkSelectsTestServersAndIsNotSent() {
        StartActivity screen = login("#Mustermann", "QWE456");
        TestBackend.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(UrlConfig.Mode.TEST, IdentityVideoSDK.getInstance().getMode());
        // The leading "#" still gives an OK login, but afterwards the SDK mode and the mobile
        // endpoint point to the test servers.
        assertTrue(UrlConfig.Mobile.getEndpointUrl().endsWith("/www/api/mobClient_ocr/"));
    }
}
