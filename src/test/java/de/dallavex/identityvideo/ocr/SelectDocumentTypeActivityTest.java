/*
 * Checks how the document-type picker decides the eID flag it returns. A host activity launches it
 * through getIntent with a surname, a short code and a useEid flag, then the tests click through
 * the document and nationality rows and read the result intent. NFC is simulated by making the
 * hardware exist, reporting the NFC system feature and toggling the default adapter. The returned
 * flag depends on the caller's flag, the chosen document and whether NFC is on. The last test
 * keeps the ActivityController so it can pause and resume the screen after NFC is switched on.
 */
package de.dallavex.identityvideo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import de.dallavex.identityvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class SelectDocumentTypeActivityTest {

    /** Started as InitialActivity starts it: getIntent(surname, short code, useEid), request 325. */
    private ActivityController<SelectDocumentTypeActivity> start(boolean nfcOn) {
        // Defaults useEid to true, so only the document choice and the NFC state decide the
        // returned flag.
        return start(nfcOn, true);
    }

    private ActivityController<SelectDocumentTypeActivity> start(boolean nfcOn, boolean useEid) {
        // The hardware flag, the package feature and then the enabled state are all set, so that
        // getDefaultAdapter returns an adapter whose enabled state the test controls.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(caller)).setEnabled(nfcOn);
        caller.startActivityForResult(
                SelectDocumentTypeActivity.getIntent(caller, "Mustermann", "ABC123", useEid), 325);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Returns the controller after setup instead of the activity, so a test can drive later
        // lifecycle steps on the same instance.
        return Robolectric.buildActivity(SelectDocumentTypeActivity.class, intent).setup();
    }

    @Test
    public void germanIdWithNfcOnReturnsGermanIdForEid() {
        SelectDocumentTypeActivity screen = start(true).get();

        // Four clicks open the document list, choose the German ID, open the nationality list and
        // choose German. The screen is expected to finish only after the last one.
        screen.findViewById(R.id.rl_select_document).performClick();
        screen.findViewById(R.id.tv_german_id).performClick();
        screen.findViewById(R.id.rl_select_nationality).performClick();
        screen.findViewById(R.id.rlGermanTv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("GERMAN_ID", result.getStringExtra(SelectDocumentTypeActivity.KEY_SELECT_DOCUMENT_RESULT));
        // A caller that allows eID, with NFC on and a German ID, gives true, and the surname and
        // short code come back unchanged.
        assertTrue(result.getBooleanExtra(SelectDocumentTypeActivity.KEY_USE_EID, false));
        assertEquals("Mustermann", result.getStringExtra(SelectDocumentTypeActivity.KEY_SURNAME));
        assertEquals("ABC123", result.getStringExtra(SelectDocumentTypeActivity.KEY_SHORT_CODE));
    }

    @Test
    public void germanIdReturnsNoEidWhenTheCallerDisallowsIt() {
        SelectDocumentTypeActivity screen = start(true, false).get();

        screen.findViewById(R.id.rl_select_document).performClick();
        screen.findViewById(R.id.tv_german_id).performClick();
        screen.findViewById(R.id.rl_select_nationality).performClick();
        screen.findViewById(R.id.rlGermanTv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of true in getBooleanExtra means the assertion passes only if the extra is
        // present and false; a missing extra would fail it too.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra(SelectDocumentTypeActivity.KEY_USE_EID, true));
    }

    @Test
    public void passportReturnsAtOnceWithoutEid() {
        SelectDocumentTypeActivity screen = start(true).get();

        screen.findViewById(R.id.rl_select_document).performClick();
        // A passport has no nationality step, so this single choice already finishes the screen.
        screen.findViewById(R.id.tv_travel_passport).performClick();

        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("ALL_PASSPORTS", result.getStringExtra(SelectDocumentTypeActivity.KEY_SELECT_DOCUMENT_RESULT));
        // Again the default is true, so the flag must be written as false even though the caller
        // allowed eID.
        assertFalse(result.getBooleanExtra(SelectDocumentTypeActivity.KEY_USE_EID, true));
    }

    @Test
    public void nfcOffAsksForNfcAndReturnsOnceItIsOn() {
        ActivityController<SelectDocumentTypeActivity> controller = start(false);
        SelectDocumentTypeActivity screen = controller.get();

        screen.findViewById(R.id.rl_select_document).performClick();
        screen.findViewById(R.id.tv_german_id).performClick();
        screen.findViewById(R.id.rl_select_nationality).performClick();
        screen.findViewById(R.id.rlGermanTv).performClick();

        // With NFC off, the last click shows a dialog instead of finishing the screen.
        Dialog nfcDialog = ShadowDialog.getLatestDialog();
        assertTrue(nfcDialog.isShowing());
        assertFalse(screen.isFinishing());

        // the user switches NFC on in the settings and comes back
        shadowOf(NfcAdapter.getDefaultAdapter(screen)).setEnabled(true);
        // Pausing and then resuming replays the return from the settings screen. The test relies
        // on the screen checking NFC again when resumed, and idling the looper lets the queued
        // result be delivered.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(SelectDocumentTypeActivity.KEY_USE_EID, false));
    }
}
