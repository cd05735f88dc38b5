/*
 * Exercises the network test screen, its retry screen and the use case that switches an order's
 * procedure, against a backend loaded with a network-test order file. One host activity per test
 * launches every screen, and openTest and openRetry take the intent just started to build the real
 * activity from it. The first test reads the order's workflow back from the server through
 * workflowOnServer to see the switch to video. The other tests check the result code and extras
 * that each exit hands back.
 */
package de.dallavex.identityvideo.network_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.dallavex.eidsdk.api.retrofit.requests.OrderIdWithCredsRequest;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.activity.PermissionsActivity;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.identityvideo.network.IIdentityApi;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.network.WorkflowType;
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.usecases.SendChangeProcedureUseCase;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.HttpException;

/** The network test and retry screens as InitialActivity opens them (323, 324; J18). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestActivityTest {

    private StandInServer server;
    /**
     * Shared by every screen opened in a test, so each getNextStartedActivityForResult call picks
     * up the intent the helper has just started.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start("/orders-netres.json");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    private NetworkTestActivity openTest(boolean shouldStartTest) {
        // With true, the screen begins the test as soon as it opens, which is why the first test
        // sees the progress bar at once; false is used only where the exits are checked.
        host.startActivityForResult(NetworkTestActivity.getInstance(host, new IdentificationData(), shouldStartTest), 323);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NetworkTestActivity.class, intent).setup().get();
    }

    private NetworkTestRetryActivity openRetry(int quality) {
        host.startActivityForResult(NetworkTestRetryActivity.getInstance(host, quality), 324);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NetworkTestRetryActivity.class, intent).setup().get();
    }

    private String workflowOnServer() throws Exception {
        IIdentityApi api = RetrofitClient.Companion.getRetrofitObjectForMobile().create(IIdentityApi.class);
        // A fresh login with the order's credentials returns the workflow as the server currently
        // holds it.
        return api.login(new OrderIdWithCredsRequest("Netz", "NT1")).execute().body().getWorkflow();
    }

    @Test
    public void testReportsItsResultAndSwitchesTheOrderToVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SharedPreferencesDataStore.getInstance(host).saveOrderId("N-1");
        NetworkTestActivity screen = openTest(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connection_test_progress_bar).getVisibility());
        // The switch goes over the network, so the looper runs until a login reports "video". The
        // lambda can't throw checked exceptions, so any failure is rethrown unchecked.
        TestBackend.idleUntil(() -> {
            try {
                return "video".equals(workflowOnServer());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // The result is set only once the main looper's clock has moved on another three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of -9 makes a missing extra fail instead of being read as a result value.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra(NetworkTestActivity.KEY_NETWORK_TEST_RESULT, -9));
    }

    @Test
    public void retryScreenRepeatsOrContinuesByQuality() {
        // Quality 1 shows the medium description, and its continue button sends the caller on to
        // identification.
        NetworkTestRetryActivity medium = openRetry(1);
        assertEquals(host.getString(R.string.identityui_networktest_quality_medium),
                ((TextView) medium.findViewById(R.id.network_quality_description)).getText().toString());
        medium.findViewById(R.id.continue_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(medium).getResultCode());
        assertEquals(NetworkTestRetryActivity.STATUS_START_IDENTIFICATION,
                shadowOf(medium).getResultIntent().getIntExtra(NetworkTestRetryActivity.KEY_REPEAT_TEST_STATUS, 0));

        NetworkTestRetryActivity low = openRetry(0);
        // At quality 0 the continue button is hidden, so retrying, which asks the caller to repeat
        // the test, is the only way forward.
        assertEquals(View.GONE, low.findViewById(R.id.continue_button).getVisibility());
        low.findViewById(R.id.retry_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(low).getResultCode());
        assertEquals(NetworkTestRetryActivity.STATUS_REPEAT_TEST,
                shadowOf(low).getResultIntent().getIntExtra(NetworkTestRetryActivity.KEY_REPEAT_TEST_STATUS, 0));
    }

    @Test
    public void exitsReportTheirOwnCodesAndMissingPermissionsAreAskedFirst() {
        // This test grants no permissions, so a screen told to start the test first asks
        // PermissionsActivity for them.
        NetworkTestActivity screen = openTest(true);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.network_test_cancel_button).performClick();
        assertEquals(NetworkTestActivity.RESULT_CANCELED_BY_USER, shadowOf(screen).getResultCode());

        // Each exit is checked on a fresh screen because the previous one has already finished.
        NetworkTestActivity closed = openTest(false);
        closed.getToolbar().buttonLeft.performClick();
        assertEquals(NetworkTestActivity.RESULT_X_PRESSED, shadowOf(closed).getResultCode());

        NetworkTestActivity back = openTest(false);
        back.onBackPressed();
        // Back sets no code of its own, which leaves the default 0, the value of RESULT_CANCELED.
        assertEquals(0, shadowOf(back).getResultCode());
        assertEquals(true, back.isFinishing());
    }

    @Test
    public void refusedChangeProcedureReachesTheErrorCallback() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The success callback is null, and the error callback is a Kotlin function, so the lambda
        // has to return Unit.INSTANCE.
        new SendChangeProcedureUseCase("R-1", null, e -> {
            error.set(e);
            return Unit.INSTANCE;
        }).execute(new ChangeProcedureRequest(WorkflowType.VIDEO.toString()));
        TestBackend.idleUntil(() -> error.get() != null);
        // The backend refuses the change for order R-1 with status 420, which arrives as a
        // retrofit HttpException.
        assertEquals(420, ((HttpException) error.get()).code());
    }
}
