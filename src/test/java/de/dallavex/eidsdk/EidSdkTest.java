/*
 * Drives the eID SDK under Robolectric from startSdk through the PIN question, the mobile number
 * and SMS TAN, the points screen and the card reading, and checks the screens shown and the
 * StoppedReason values passed to the callback. Robolectric does not launch started activities, so
 * each test builds the next screen from the intent the previous one started and hands results back
 * with receiveResult. The reasons list collects every callback in order across repeated start
 * calls. readCard sets handler and dropInIntent, which pinEndsWithSuccess and the transport PIN
 * test read afterwards. until advances the main looper's clock in 100 ms steps between checks, so
 * posted delays elapse while a test waits.
 */
package de.dallavex.eidsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dallavex.eidsdk.api.ProcedureType;
import de.dallavex.eidsdk.identsdk.util.NfcChecker;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.ui.EidHandlerActivity;
import de.dallavex.eidsdk.ui.MobileNumberFragment;
import de.dallavex.eidsdk.ui.NavigationActivity;
import de.dallavex.eidsdk.ui.PinKnowsFragment;
import de.dallavex.eidsdk.ui.PointsIdentificationFragment;
import de.dallavex.eidsdk.ui.TanPinActivity;
import de.dallavex.eidsdk.ui.identsdkui.AccessRightsFragment;
import de.dallavex.eidsdk.ui.identsdkui.AuthorisationFragment;
import de.dallavex.eidsdk.ui.identsdkui.BlockedStatusFragment;
import de.dallavex.eidsdk.ui.identsdkui.DeactivatedStatusFragment;
import de.dallavex.eidsdk.ui.identsdkui.DropInIdentificationActivity;
import de.dallavex.stubs.eid.EidCard;
import de.dallavex.stubs.eid.EidClient;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The eID SDK started as InitialActivity starts it: initialize, params, startSdk from an activity. */
@RunWith(RobolectricTestRunner.class)
public class EidSdkTest {

    /**
     * Started fresh for every test and stopped in tearDown; control reads its URL.
     */
    private StandInServer server;
    private Activity host;
    /**
     * Filled by the callback given to startSdk and never cleared within a test, so a test that
     * calls start three times reads indices 0, 1 and 2 in that order.
     */
    private final List<StoppedReason> reasons = new ArrayList<>();
    /**
     * Set only by readCard; pinEndsWithSuccess and the transport test deliver drop-in results to
     * it, so readCard must run first.
     */
    private EidHandlerActivity handler;
    /**
     * The intent receiveResult must be given for the drop-in screen; reassigned when the handler
     * starts a second drop-in after the transport PIN branch.
     */
    private Intent dropInIntent;

    @Before
    public void setUp() throws Exception {
        // The order data file holds the order E-100 that start configures and the control paths
        // query.
        server = TestBackend.start("/orders-eid.json");
        // start asserts NfcChecker.isNfcAvailable, so the hardware flag, the package feature and
        // the adapter's enabled state are all set before any test runs.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true);
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    /** Like InitialActivity.startNfcFlow for order E-100; returns the SDK's first screen. */
    private NavigationActivity start(boolean verifyMobileNumber) {
        // Fails early, before any SDK call, if the NFC setup above no longer satisfies the
        // checker.
        assertTrue(new NfcChecker(host).isNfcAvailable());
        // initialize has to come before getInstance is used on the next line.
        EidSdk.initialize(host.getApplicationContext());
        // The number given here is the one the mobile number screen shows prefilled; PIN mode
        // selects the card reading path used by readCard.
        EidSdk.getInstance().setIdentityEidParams(new IdentityEidParams.Builder()
                .setOrderId("E-100")
                .verifyMobileNumber(verifyMobileNumber)
                .setMobileNumberForVerification("+491701234567")
                .setPurpose("Opening an account")
                .setEidMode(ProcedureType.PIN)
                .build());
        // startSdk only records a started activity on host; the next line takes that intent and
        // builds the first screen from it.
        EidSdk.getInstance().startSdk(host, true, reasons::add);
        // getNextStartedActivity consumes the intent, so each call to start takes exactly the one
        // its own startSdk produced.
        return Robolectric.buildActivity(NavigationActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    private static Fragment shown(FragmentActivity activity, int container) {
        // Returns null while the container is empty, and instanceof on null is false, so until
        // conditions built on this keep polling instead of throwing.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Runs the main looper, its clock included (the screens wait 1.5 s in places), until true. */
    private static void until(BooleanSupplier condition) {
        // The looper advances before each check, so a condition that depends on a posted delay
        // becomes true only after enough 100 ms steps, for example 15 of them for a 1.5 s wait.
        TestBackend.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The next screen started for a result (of the given class), once it is started. */
    private static Intent startedForResult(Activity activity, Class<?> screen) {
        until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            // peek does not consume; a started intent for some other class is dropped here so the
            // one behind it becomes visible on the next check.
            if (next != null && !next.intent.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(activity).getNextStartedActivityForResult();
            }
            // The matching intent is left in the queue for the consuming call below.
            return next != null && next.intent.getComponent().getClassName().equals(screen.getName());
        });
        // The caller needs this exact intent both to build the screen and, later, to deliver its
        // result with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private JsonObject control(String path) throws Exception {
        // Plain GET on a control path; try-with-resources closes the stream, and a body that is
        // not a JSON object makes getAsJsonObject throw.
        try (InputStreamReader reader = new InputStreamReader(new URL(server.url() + path).openStream())) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    public void startSdkOpensThePinQuestion() {
        NavigationActivity navigation = start(false);

        Fragment first = shown(navigation, R.id.l_root);
        assertTrue(first instanceof PinKnowsFragment);
        // The Yes button being visible is what the other tests click to move on.
        assertEquals(View.VISIBLE, first.requireView().findViewById(R.id.btYes).getVisibility());
    }

    @Test
    public void mobileNumberAndSmsTanLeadToTheIdentificationPoints() throws Exception {
        NavigationActivity navigation = start(true);
        navigation.findViewById(R.id.btYes).performClick();
        // Runs the fragment transaction the click posted, so the next fragment is in l_root.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(navigation, R.id.l_root) instanceof MobileNumberFragment);
        EditText mobile = navigation.findViewById(R.id.mobile_num);
        // The prefilled value comes from setMobileNumberForVerification in start.
        assertEquals("+491701234567", mobile.getText().toString());

        // A different number is typed so the SMS check proves the edited number is used, not the
        // one from the params.
        mobile.setText("+491709876543");
        navigation.findViewById(R.id.l_confirm).performClick();
        Intent tanIntent = startedForResult(navigation, TanPinActivity.class);
        // The control path reports the SMS last sent for order E-100: its recipient and its TAN.
        JsonObject sms = control("/control/eid/sms/E-100");
        assertEquals("+491709876543", sms.get("to").getAsString());

        TanPinActivity tanScreen = Robolectric.buildActivity(TanPinActivity.class, tanIntent).setup().get();
        EditText tanField = tanScreen.findViewById(R.id.fiveDigitTan);
        TextView error = tanScreen.findViewById(R.id.tv_error_msg);
        String tan = sms.get("tan").getAsString();
        // A wrong TAN that never equals the real one: if the real TAN is 11111 the test types
        // 22222, otherwise 11111.
        tanField.setText(tan.equals("11111") ? "22222" : "11111");
        tanScreen.findViewById(R.id.l_confirm).performClick();
        until(() -> error.getText().length() > 0);
        assertEquals(tanScreen.getString(R.string.itm_eid_wrong_tan), error.getText().toString());
        // A wrong TAN shows the error and leaves the screen open for another try.
        assertTrue(!tanScreen.isFinishing());

        tanField.setText(tan);
        tanScreen.findViewById(R.id.l_confirm).performClick();
        until(tanScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tanScreen).getResultCode());

        // Hands the TAN screen's result to the navigation screen by hand, which then moves on to
        // the points fragment.
        shadowOf(navigation).receiveResult(tanIntent, Activity.RESULT_OK, new Intent());
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(navigation, R.id.l_root) instanceof PointsIdentificationFragment);
    }

    @Test
    public void aTanCheckPendingWhileTheScreenTurnsClosesTheTurnedScreen() throws Exception {
        NavigationActivity navigation = start(true);
        navigation.findViewById(R.id.btYes).performClick();
        shadowOf(getMainLooper()).idle();
        navigation.findViewById(R.id.l_confirm).performClick();
        Intent tanIntent = startedForResult(navigation, TanPinActivity.class);
        ActivityController<TanPinActivity> controller = Robolectric.buildActivity(TanPinActivity.class, tanIntent).setup();
        ((EditText) controller.get().findViewById(R.id.fiveDigitTan))
                .setText(control("/control/eid/sms/E-100").get("tan").getAsString());

        // The click and the rotation happen without idling the looper, so the TAN check is still
        // pending when the activity is recreated.
        controller.get().findViewById(R.id.l_confirm).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // After configurationChange, controller.get returns the recreated instance; the test
        // asserts that this new instance, not the old one, finishes with RESULT_OK.
        TanPinActivity shown = controller.get();
        until(shown::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
    }

    @Test
    public void userChoicesBeforeTheReadingReachTheCallback() {
        NavigationActivity navigation = start(false);
        // No on the PIN question ends the SDK at once; reasons index 0 belongs to this first
        // start.
        navigation.findViewById(R.id.btNo).performClick();
        assertEquals(StoppedReason.DON_NOT_KNOW_PASSWORD, reasons.get(0));

        navigation = start(false);
        navigation.findViewById(R.id.btYes).performClick();
        shadowOf(getMainLooper()).idle();
        // The second start, one step further; its reason lands at index 1.
        navigation.findViewById(R.id.btNextWithoutEid).performClick();
        assertEquals(StoppedReason.CONTINUE_WITHOUT_EID, reasons.get(1));

        navigation = start(false);
        navigation.findViewById(R.id.btYes).performClick();
        shadowOf(getMainLooper()).idle();
        // The left toolbar button opens a confirmation dialog; its positive button ends the SDK
        // and finishes the navigation screen, reason at index 2.
        navigation.findViewById(R.id.toolbar_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(StoppedReason.CANCELED_BY_USER, reasons.get(2));
        assertTrue(navigation.isFinishing());
    }

    /** From startSdk through the points screen and the TC token to the card reading's PIN request. */
    private ActivityController<DropInIdentificationActivity> readCard(EidCard card) {
        NavigationActivity navigation = start(false);
        navigation.findViewById(R.id.btYes).performClick();
        shadowOf(getMainLooper()).idle();
        // btNext on the points screen starts EidHandlerActivity, which the next line builds from
        // the consumed intent.
        navigation.findViewById(R.id.btNext).performClick();
        handler = Robolectric.buildActivity(EidHandlerActivity.class,
                shadowOf(navigation).getNextStartedActivity()).setup().get();
        dropInIntent = startedForResult(handler, DropInIdentificationActivity.class);
        ActivityController<DropInIdentificationActivity> controller =
                Robolectric.buildActivity(DropInIdentificationActivity.class, dropInIntent).setup();
        DropInIdentificationActivity dropIn = controller.get();
        // The drop-in screen opens on the access rights fragment only after the handler's work has
        // finished, hence the wait.
        until(() -> shown(dropIn, R.id.container) instanceof AccessRightsFragment);
        dropIn.findViewById(R.id.l_next).performClick();
        shadowOf(getMainLooper()).idle();
        dropIn.findViewById(R.id.buttonContinue).performClick();

        // The mock tag's id is registered with EidClient together with the card, so the reading
        // started by the tag finds that card.
        Tag tag = ShadowNfcAdapter.createMockTag();
        EidClient.putCard(tag.getId(), card);
        // Delivers the tag the way NFC dispatch would; the controller is returned before the PIN
        // request appears, so callers wait for AuthorisationFragment themselves.
        controller.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
        return controller;
    }

    @Test
    public void readingWithTheRightPinEndsWithSuccess() throws Exception {
        // The PIN entered below equals the first EidCard argument; the transport test uses a
        // five-digit first value with the five-digit field.
        ActivityController<DropInIdentificationActivity> controller = readCard(new EidCard("123456", "654321", "1234567890"));
        pinEndsWithSuccess(controller.get(), "123456");
    }

    /** Enters the six-digit PIN that the reading asks for; the SDK ends with success. */
    private void pinEndsWithSuccess(DropInIdentificationActivity dropIn, String pin) {
        until(() -> shown(dropIn, R.id.container) instanceof AuthorisationFragment);
        ((EditText) dropIn.findViewById(R.id.etSixDigitPin)).setText(pin);
        dropIn.findViewById(R.id.buttonContinue).performClick();
        until(dropIn::isFinishing);
        // The drop-in screen only finishes; the SDK callback fires once its result reaches the
        // handler.
        assertEquals(Activity.RESULT_OK, shadowOf(dropIn).getResultCode());

        // The result intent is forwarded with the code so the handler sees what the drop-in screen
        // returned.
        shadowOf(handler).receiveResult(dropInIntent, Activity.RESULT_OK, shadowOf(dropIn).getResultIntent());
        until(() -> !reasons.isEmpty());
        // Index 0 because callers of this helper call start only once.
        assertEquals(StoppedReason.IDENTIFICATION_END_SUCCESS, reasons.get(0));
    }

    @Test
    public void underATurkishLocaleTheReadingStarts() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            readCard(new EidCard("123456", "654321", "1234567890"));
        } finally {
            // Restored in finally so the default locale does not leak into later tests, even when
            // readCard fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void transportPinChangeThenReadingWithTheNewPinEndsWithSuccess() throws Exception {
        EidCard card = new EidCard("12345", "654321", "1234567890");
        DropInIdentificationActivity first = readCard(card).get();
        until(() -> shown(first, R.id.container) instanceof AuthorisationFragment);
        // The transport PIN link makes the drop-in screen return; the test forwards
        // RESULT_CANCELED to the handler, which starts a fresh drop-in screen.
        first.findViewById(R.id.tvTransportPin).performClick();
        shadowOf(handler).receiveResult(dropInIntent, Activity.RESULT_CANCELED, shadowOf(first).getResultIntent());
        dropInIntent = startedForResult(handler, DropInIdentificationActivity.class);
        ActivityController<DropInIdentificationActivity> controller =
                Robolectric.buildActivity(DropInIdentificationActivity.class, dropInIntent).setup();
        DropInIdentificationActivity dropIn = controller.get();
        // The new drop-in screen needs its own tag delivery; the same card is registered under the
        // new tag's id.
        Tag tag = ShadowNfcAdapter.createMockTag();
        EidClient.putCard(tag.getId(), card);
        controller.newIntent(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
        until(() -> shown(dropIn, R.id.container) instanceof AuthorisationFragment);
        ((EditText) dropIn.findViewById(R.id.etFiveDigitPin)).setText("12345");
        dropIn.findViewById(R.id.buttonContinue).performClick();
        // The new PIN fields appear inside the same AuthorisationFragment, so the wait also checks
        // their visibility.
        until(() -> shown(dropIn, R.id.container) instanceof AuthorisationFragment
                && dropIn.findViewById(R.id.groupNewPin).getVisibility() == View.VISIBLE);
        ((EditText) dropIn.findViewById(R.id.etNewPin)).setText("246810");
        dropIn.findViewById(R.id.buttonContinue).performClick();

        // After the change the access rights step comes round again before the PIN is asked for.
        until(() -> shown(dropIn, R.id.container) instanceof AccessRightsFragment);
        dropIn.findViewById(R.id.l_next).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, dropIn.findViewById(R.id.buttonContinue).getVisibility());
        dropIn.findViewById(R.id.buttonContinue).performClick();
        // The new PIN 246810 set above must be accepted for success.
        pinEndsWithSuccess(dropIn, "246810");
        // The server's status path for E-100 confirms the success the callback reported.
        assertEquals("success", control("/api/mobClient_ocr/checkStatus/E-100").get("result").getAsString());
    }

    @Test
    public void blockedAndDeactivatedCardsEndTheSdkWithTheirReasons() {
        EidCard blocked = new EidCard("123456", "654321", "1234567890");
        // An inoperative card leads to the blocked status screen; its button ends the SDK with
        // reason index 0.
        blocked.inoperative = true;
        DropInIdentificationActivity first = readCard(blocked).get();
        until(() -> shown(first, R.id.container) instanceof BlockedStatusFragment);
        first.findViewById(R.id.btn_next).performClick();
        assertEquals(StoppedReason.STOPPED_BLOCKED_PIN_STATUS, reasons.get(0));

        EidCard deactivated = new EidCard("123456", "654321", "1234567890");
        deactivated.deactivated = true;
        // readCard runs a second time in the same test, so handler and dropInIntent are
        // overwritten and this reason lands at index 1.
        DropInIdentificationActivity second = readCard(deactivated).get();
        until(() -> shown(second, R.id.container) instanceof DeactivatedStatusFragment);
        second.findViewById(R.id.btn_next).performClick();
        assertEquals(StoppedReason.STOPPED_DEACTIVATED_PIN_STATUS, reasons.get(1));
    }
}
