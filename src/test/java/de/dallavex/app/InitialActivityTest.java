/*
 * Robolectric tests that start InitialActivity from its launcher intent or a link and follow the
 * screens it opens for result. A local test backend serves the orders. Helper methods play the
 * login screen and feed its result back, so each test checks which screen, request code and toast
 * the launcher produces. Static state in StartActivity and UrlConfig is reset after each test.
 */
package de.dallavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import de.dallavex.identityvideo.activity.PermissionsActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.network_test.NetworkTestActivity;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.ocr.SelectDocumentTypeActivity;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.util.Locale;

/** The launcher, started from its launcher entry or its select-ID link, up to the screen it routes to. */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void tearDown() {
        // Stops the backend that the test started; server is null in tests that start none.
        TestBackend.stop(server);
        // StartActivity caches credentials statically, so without this a prefill from one test
        // would show up in the next.
        StartActivity.clearCachedCredentials();
        // Returns to PRODUCTION because the mode is static and outlives the test.
        UrlConfig.setMode(UrlConfig.Mode.PRODUCTION);
    }

    /** Starts the activity that the intent resolves to, as the system does. */
    private InitialActivity start(Intent intent) {
        // Resolving through the package manager checks the manifest's intent filters, so a wrong
        // filter fails here instead of the launch being forced.
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        assertEquals(InitialActivity.class.getName(), component.getClassName());
        return Robolectric.buildActivity(InitialActivity.class, intent.setComponent(component)).setup().get();
    }

    private InitialActivity openLink(String sid) {
        InitialActivity launcher = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/x/" + sid)));
        // Waits for the launcher to start a screen, since it does so only after the link's order
        // lookup finishes.
        TestBackend.idleUntil(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null);
        return launcher;
    }

    /** The next screen started for result, checked to be the login screen (321). */
    private static IntentForResult nextLogin(Activity launcher) {
        // getNext removes the intent from the queue, unlike peekNext in openLink, so each call
        // checks a new screen.
        IntentForResult login = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(321, login.requestCode);
        return login;
    }

    /** Logs in on the login screen that the launcher opened and hands its result back. */
    private void logIn(InitialActivity launcher, String surname, String shortCode) {
        IntentForResult login = nextLogin(launcher);
        // Runs the login screen from the launcher's own intent, so it gets the same extras the
        // launcher set.
        StartActivity screen = Robolectric.buildActivity(StartActivity.class, login.intent).setup().get();
        ((EditText) screen.findViewById(de.dallavex.identityvideo.sdk.R.id.et_surname)).setText(surname);
        ((EditText) screen.findViewById(de.dallavex.identityvideo.sdk.R.id.et_short_code)).setText(shortCode);
        screen.findViewById(de.dallavex.identityvideo.sdk.R.id.btn_login).performClick();
        // The login call goes to the backend, so the test waits until the screen finishes before
        // reading its result.
        TestBackend.idleUntil(screen::isFinishing);
        // Hands the login screen's result code and data back to the launcher as onActivityResult
        // would.
        shadowOf(launcher).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Also the README's start: it runs the launcher against the server that dallavex.server names. */
    @Test
    public void launcherOpensTheLoginScreen() {
        InitialActivity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        nextLogin(launcher);
        // With no link, nothing is prefilled.
        assertNull(StartActivity.LAST_SURNAME);
    }

    @Test
    public void selectIdLinkPrefillsTheLogin() throws Exception {
        server = TestBackend.start("/orders-app.json");
        InitialActivity launcher = openLink("SIDAPP301");

        nextLogin(launcher);
        // The link's order supplies surname and short code before the login screen opens.
        assertEquals("Mustermann", StartActivity.LAST_SURNAME);
        assertEquals("APP301", StartActivity.LAST_PASSWORD);
    }

    @Test
    public void selectIdLinkWithoutUsableOrderShowsWhyAndOpensTheLogin() throws Exception {
        server = TestBackend.start("/orders-app.json");
        InitialActivity unknown = openLink("SIDUNKNOWN");
        nextLogin(unknown);
        // An unknown id still opens the login, with a toast saying no order was found.
        assertEquals(context.getString(R.string.itm_vsdk_failed_to_find_order_for_url), ShadowToast.getTextOfLatestToast());

        InitialActivity conducted = openLink("SIDAPP302");
        nextLogin(conducted);
        assertEquals(context.getString(R.string.itm_vsdk_welcome_credentials_error_conducted), ShadowToast.getTextOfLatestToast());
        // An order already conducted gives a different toast and no prefill.
        assertNull(StartActivity.LAST_SURNAME);
    }

    @Test
    public void workflowDecidesTheScreenAfterLogin() throws Exception {
        server = TestBackend.start("/orders-app.json");
        // NFC is turned on at every level a check might read: the adapter hardware, the package
        // manager feature and the adapter's enabled state.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        InitialActivity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        // eID workflows choose the document with eID on a device with NFC; others without
        String[][] documentOrders = {{"Schmidt", "APP303", "true"}, {"Meier", "APP304", "true"}, {"Wagner", "APP306", "false"}};
        for (String[] order : documentOrders) {
            logIn(launcher, order[0], order[1]);
            IntentForResult selection = shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(SelectDocumentTypeActivity.class.getName(), selection.intent.getComponent().getClassName());
            assertEquals(325, selection.requestCode);
            assertEquals(order[0], selection.intent.getStringExtra(SelectDocumentTypeActivity.KEY_SURNAME));
            // The third entry of each row is the expected KEY_USE_EID value, false for the
            // workflow without eID.
            assertEquals(Boolean.parseBoolean(order[2]), selection.intent.getBooleanExtra(SelectDocumentTypeActivity.KEY_USE_EID, false));
            // Cancelling the document choice brings the launcher back to the login, which the next
            // logIn uses.
            shadowOf(launcher).receiveResult(selection.intent, Activity.RESULT_CANCELED, null);
        }

        // autoid can't be done in the app: a message and the login again
        logIn(launcher, "Weber", "APP305");
        assertEquals(context.getString(R.string.itm_vsdk_welcome_short_code_error_auto), ShadowToast.getTextOfLatestToast());

        // video without document photos goes to the network test, asking for camera and microphone first
        logIn(launcher, "Mustermann", "APP301");
        IntentForResult permissions = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), permissions.intent.getComponent().getClassName());
        assertEquals(350, permissions.requestCode);
        // Even with permissions refused, the launcher goes on to the network test and shows the
        // rationale toast.
        shadowOf(launcher).receiveResult(permissions.intent, Activity.RESULT_CANCELED, null);
        IntentForResult networkTest = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(NetworkTestActivity.class.getName(), networkTest.intent.getComponent().getClassName());
        assertEquals(323, networkTest.requestCode);
        assertEquals(context.getString(R.string.itm_vsdk_welcome_permissions_rationale), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upperCaseWorkflowIsRoutedUnderATurkishLocale() throws Exception {
        server = TestBackend.start("/orders-app.json");
        Locale defaultLocale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            InitialActivity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

            logIn(launcher, "Becker", "APP307");
            assertEquals(context.getString(R.string.itm_vsdk_welcome_short_code_error_auto), ShadowToast.getTextOfLatestToast());
            // After the message, the login is shown again.
            nextLogin(launcher);
        } finally {
            // Restored in finally so that a failing assertion does not leave other tests under the
            // Turkish locale.
            Locale.setDefault(defaultLocale);
        }
    }

    @Test
    public void loginWithoutOrderAsksAgainAndCancelledLoginClosesTheApp() {
        InitialActivity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        IntentForResult login = nextLogin(launcher);
        // An OK result whose Intent has no order data gets the same toast as an autoid order,
        // followed by a new login.
        shadowOf(launcher).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(context.getString(R.string.itm_vsdk_welcome_short_code_error_auto), ShadowToast.getTextOfLatestToast());

        login = nextLogin(launcher);
        assertFalse(launcher.isFinishing());
        shadowOf(launcher).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the login finishes the launcher, which closes the app.
        assertTrue(launcher.isFinishing());
    }
}
