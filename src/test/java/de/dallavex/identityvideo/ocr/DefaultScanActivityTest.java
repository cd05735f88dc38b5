/*
 * Calls DefaultScanActivity's scanner callbacks directly, since a real scan can't run here. Each
 * scanner event must end in its own result code and extras. start() opens the activity as the scan
 * flow does, with OCR settings for a German ID.
 */
package de.dallavex.identityvideo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.ocr.sdk.OcrResult;
import de.dallavex.ocr.sdk.OcrSettings;
import de.dallavex.ocr.utils.ScannedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DefaultScanActivityTest {

    /** Started as ScanDocumentActivity starts it; the licence check ends it with 11. */
    private DefaultScanActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(DefaultScanActivity.class, DefaultScanActivity.getIntent(context,
                new OcrSettings("any-key", "", "GERMAN_ID", true, 40, 0), true, true)).setup().get();
    }

    /**
     * Begins behind the licence check: the overlay that a licensed scan puts over the camera is
     * set, and the scanner's own callbacks run.
     */
    @Test
    public void scanCallbacksBehindTheLicence() {
        DefaultScanActivity scanner = start();
        // The overlay layout is set by hand because the licence check ends the activity before a
        // licensed scan would set it. The toolbar and popup read below need its views.
        scanner.getDelegate().setContentView(R.layout.activity_default_scan);

        scanner.onFirstSideScanned();
        // The switch to the back side updates the UI through posted work, so the looper runs
        // before the toolbar and popup are read.
        shadowOf(Looper.getMainLooper()).idle();
        ToolbarView toolbar = scanner.findViewById(R.id.toolbarView);
        assertEquals(scanner.getString(R.string.identityui_ocr_overlay_header_back), toolbar.title.getText().toString());
        TextView popup = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fragment_text_view);
        assertTrue(popup.getText().toString().contains("*back*"));

        ScannedData data = new ScannedData();
        data.setCity("Koeln");
        // invalid: no front image
        scanner.onOcrScanningDone(data, "");
        // An empty front path is refused, so the result intent carries no OCR result.
        assertFalse(shadowOf(scanner).getResultIntent().hasExtra(OcrResult.OCR_RESULT));

        // With both image paths the scan succeeds: the document type comes from the settings and
        // the scanned fields pass through unchanged.
        scanner.onOcrScanningDone(data, "file:/front.jpg", "file:/back.jpg");
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        OcrResult ocrResult = result.getParcelableExtra(OcrResult.OCR_RESULT);
        assertEquals("file:/back.jpg", ocrResult.getBackImagePath());
        assertEquals("GERMAN_ID", ocrResult.getDocumentType());
        assertEquals("Koeln", ocrResult.getScannedData().getCity());

        // A new instance is needed because the first one has already finished with its result.
        DefaultScanActivity timedOut = start();
        timedOut.onOcrScanningTimeout();
        // A timeout ends with result code 2 and an unrecoverable error with 1, both distinct from
        // RESULT_OK.
        assertEquals(2, shadowOf(timedOut).getResultCode());
    }

    @Test
    public void unrecoverableScannerErrorEndsWithTheErrorResult() {
        DefaultScanActivity scanner = start();

        scanner.onUnrecoverableError(new IllegalStateException("camera gone"));
        assertEquals(1, shadowOf(scanner).getResultCode());
    }
}
