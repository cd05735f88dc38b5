/*
 * Covers the eID result check screen against a backend loaded with result fixtures. Each test
 * picks an order from the same JSON resource the backend serves. It launches the screen as request
 * 333 with that order's id and redirect URL, then waits for the status answer. The fixture orders
 * stand for success, failure and continue. Success must show the message and the rating dialog,
 * failure must open the failure redirect, and continue must finish at once. An answer that arrives
 * after the screen is destroyed must start nothing.
 */
package de.dallavex.identityvideo.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import de.dallavex.identityvideo.activity.rateme.RateMeDialogFragment;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.InputStreamReader;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The eID result check as InitialActivity opens it after the eID part (333; J20). */
@RunWith(RobolectricTestRunner.class)
public class CheckResultActivityTest {

    private StandInServer server;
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

    private static OrderData order(String orderId) throws Exception {
        // Reads the fixture file again so the test uses the same id and redirect URL the backend
        // knows. findFirst().get() throws if the id is missing, which fails the test early.
        try (InputStreamReader reader = new InputStreamReader(
                CheckResultActivityTest.class.getResourceAsStream("/orders-netres.json"))) {
            return Arrays.stream(new Gson().fromJson(reader, OrderData[].class))
                    .filter(o -> orderId.equals(o.getOrderId())).findFirst().get();
        }
    }

    private CheckResultActivity open(String orderId) throws Exception {
        OrderData orderData = order(orderId);
        host.startActivityForResult(CheckResultActivity.getIntent(host, orderData.getOrderId(), orderData.getRedirectUrl()), 333);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The launch is also recorded in Robolectric's shared queue of started activities.
        // Clearing it keeps the screen's own later launches first in line for
        // getNextStartedActivity.
        shadowOf(host).clearNextStartedActivities();
        return Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();
    }

    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.result_message)).getText().toString();
    }

    @Test
    public void successShowsTheResultAndTheRateMeDialog() throws Exception {
        // Rating must be enabled in the SDK params before the screen is opened for the dialog to
        // appear.
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().ratingEnable(true).build());
        CheckResultActivity screen = open("R-1");
        // The result message view is found only once the status answer has arrived, so it marks
        // the end of the wait.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.result_message) != null);

        assertEquals(CheckResultActivity.RESULT_IDENTIFICATION_SUCCESS, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.itm_vsdk_result_status_success), message(screen));
        DialogFragment rateMe = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(RateMeDialogFragment.TAG);
        // ButterKnife ignores further clicks until the main looper has run once
        rateMe.getDialog().findViewById(R.id.tv_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap on rate, before any star is chosen, must start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        rateMe.getDialog().findViewById(R.id.star4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With four stars chosen, rate must open a view intent for this app's package and dismiss
        // the dialog.
        rateMe.getDialog().findViewById(R.id.tv_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith(screen.getPackageName()));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(RateMeDialogFragment.TAG));

        screen.findViewById(R.id.finish_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failOpensTheFailRedirect() throws Exception {
        CheckResultActivity screen = open("R-2");
        TestBackend.idleUntil(() -> screen.findViewById(R.id.result_message) != null);

        assertEquals(CheckResultActivity.RESULT_IDENTIFICATION_FAIL, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.itm_vsdk_result_status_failed), message(screen));
        Intent redirect = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        // A failed result opens the failure redirect URL taken from the fixture order.
        assertEquals("https://shop.example/failed", redirect.getDataString());
    }

    @Test
    public void continueClosesAtOnce() throws Exception {
        CheckResultActivity screen = open("R-3");
        // Continue needs no user action: the screen finishes as soon as the answer arrives.
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals(CheckResultActivity.RESULT_IDENTIFICATION_CONTINUE, shadowOf(screen).getResultCode());
    }

    @Test
    public void resultArrivingAfterTheScreenClosedIsDropped() throws Exception {
        OrderData orderData = order("R-2");
        host.startActivityForResult(CheckResultActivity.getIntent(host, orderData.getOrderId(), orderData.getRedirectUrl()), 333);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).clearNextStartedActivities();
        // The screen is only taken to resume and is destroyed before the main looper runs, which
        // leaves the status request in flight while the screen is gone.
        ActivityController<CheckResultActivity> controller = Robolectric.buildActivity(CheckResultActivity.class, intent)
                .create().start().resume();
        // closed before the main looper runs, so the status answer comes after onDestroy
        controller.pause().stop().destroy();
        // Waiting on the OkHttp dispatcher of the mobile Retrofit client ensures the request has
        // completed. Idling the main looper then delivers its callback to the destroyed screen.
        OkHttpClient client = (OkHttpClient) RetrofitClient.Companion.getRetrofitObjectForMobile().callFactory();
        TestBackend.idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing may be started from the late answer.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
