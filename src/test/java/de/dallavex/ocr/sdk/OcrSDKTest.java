/*
 * Checks that OcrSDK.startOcr starts DefaultOcrScanActivity for a result, with the given request
 * code and the settings in the OCR_SETTINGS extra. Once created from that intent, the scanner
 * finishes at once with MICROBLINK_LICENSE_ERROR, because the stub MicroblinkSDK refuses every
 * licence key.
 */
package de.dallavex.ocr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import de.dallavex.ocr.view.DefaultOcrScanActivity;
import de.dallavex.ocr.view.OcrScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OcrSDKTest {

    @Test
    public void startOcrOpensTheScannerWhichTheLicenceCheckEnds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        OcrSDK.startOcr(host, 7, new OcrSettings("any-key", "ALL_PASSPORTS", true, 30, 0));

        // Robolectric records the start instead of opening the screen, so the intent can be
        // inspected and then used to build the scanner by hand.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(DefaultOcrScanActivity.class.getName(), started.intent.getComponent().getClassName());
        OcrSettings settings = started.intent.getParcelableExtra("OCR_SETTINGS");
        assertEquals("ALL_PASSPORTS", settings.getDocumentType());

        // setup runs the scanner's creation with the recorded intent, and the licence step there
        // already ends it.
        DefaultOcrScanActivity scanner =
                Robolectric.buildActivity(DefaultOcrScanActivity.class, started.intent).setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(OcrScanActivity.MICROBLINK_LICENSE_ERROR, shadowOf(scanner).getResultCode());
    }
}
