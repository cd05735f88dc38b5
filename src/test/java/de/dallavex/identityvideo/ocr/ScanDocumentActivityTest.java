/*
 * Drives the document-scan screen under Robolectric the way its caller does: a plain host activity
 * starts it for a result, and the captured intent is used to build the real screen. Each test then
 * plays out one exit path. One test grants camera permission, lets the launched scanner finish and
 * feeds its result back into the screen. The other makes the permission request show a rationale
 * dialog and declines it.
 */
package de.dallavex.identityvideo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import de.dallavex.ocr.view.OcrScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanDocumentActivityTest {

    /** Started as InitialActivity starts the front scan (request 326). */
    private ScanDocumentActivity start() {
        // The screen is started through startActivityForResult on a host rather than from a
        // hand-made intent, so it receives exactly the extras getIntent puts on it. Robolectric
        // only records that launch, so the screen must then be built from the recorded intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(ScanDocumentActivity.getIntent(caller, "any-key", "",
                "GERMAN_ID", true, true), 326);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ScanDocumentActivity.class, intent).setup().get();
    }

    @Test
    public void scanEndsWithTheLicenceRefused() {
        // Granting CAMERA up front skips the permission dialog, so setup goes straight on to
        // launching the scanner with request 350.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanDocumentActivity screen = start();

        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(350, scan.requestCode);
        DefaultScanActivity scanner =
                Robolectric.buildActivity(DefaultScanActivity.class, scan.intent).setup().get();
        // The scanner is expected to finish during its own setup with the licence error code, so
        // its result can be read without any interaction.
        assertTrue(scanner.isFinishing());
        assertEquals(OcrScanActivity.MICROBLINK_LICENSE_ERROR, shadowOf(scanner).getResultCode());

        // receiveResult hands the scanner's code and data to the screen's onActivityResult, and
        // the screen must pass that same code on to its own caller.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals(OcrScanActivity.MICROBLINK_LICENSE_ERROR, shadowOf(screen).getResultCode());
    }

    @Test
    public void declinedCameraGivesPermissionsDenied() {
        // Asking for a rationale makes the screen show its explanation dialog instead of
        // requesting the camera at once; the negative button declines.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ScanDocumentActivity screen = start();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work queued by the click before the finishing state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(ScanDocumentActivity.PERMISSIONS_DENIED, shadowOf(screen).getResultCode());
    }
}
