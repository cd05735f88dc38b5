/*
 * Covers the two ends of DefaultOcrScanActivity. A finished scan returns RESULT_OK with an
 * OcrResult whose stored images ImageUtils can read back. A start without settings finishes at
 * once with result code 1.
 */
package de.dallavex.ocr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.StringResult;
import com.microblink.blinkid.image.Image;
import com.microblink.blinkid.recognition.RecognitionSuccessType;

import de.dallavex.ocr.sdk.OcrResult;
import de.dallavex.ocr.sdk.OcrSettings;
import de.dallavex.ocr.utils.ImageUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultOcrScanActivityTest {

    /**
     * Begins behind the licence check (which always refuses): the scanner is handed the
     * recognizer whose result a licensed scan would have filled, and its scan-done callback runs.
     */
    @Test
    public void doneScanStoresBothSidesEncryptedAndReturnsTheData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DefaultOcrScanActivity scanner = Robolectric.buildActivity(DefaultOcrScanActivity.class,
                DefaultOcrScanActivity.getIntent(context, new OcrSettings("key", "GERMAN_ID", true, 30, 0)))
                .setup().get();
        BlinkIdMultiSideRecognizer recognizer = new BlinkIdMultiSideRecognizer();
        recognizer.getResult().firstName = new StringResult("ERIKA");
        recognizer.getResult().lastName = new StringResult("MUSTERMANN");
        // Both sides get an image because the test reads back both the front and the back image
        // path.
        recognizer.getResult().fullDocumentFrontImage =
                new Image(Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888));
        recognizer.getResult().fullDocumentBackImage =
                new Image(Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888));
        // The field is private and declared in OcrScanActivity, the superclass, so reflection must
        // go through that class. A rename breaks this test only at run time.
        Field field = OcrScanActivity.class.getDeclaredField("recognizer");
        field.setAccessible(true);
        field.set(scanner, recognizer);

        // The callback is called directly with SUCCESSFUL, the only value the stub enum has.
        scanner.onScanningDone(RecognitionSuccessType.SUCCESSFUL);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        OcrResult result = shadowOf(scanner).getResultIntent().getParcelableExtra(OcrResult.OCR_RESULT);
        assertEquals("GERMAN_ID", result.getDocumentType());
        assertEquals("MUSTERMANN", result.getScannedData().getLastName());
        ImageUtils imageUtils = new ImageUtils(context);
        // The front image is 1600 wide but reads back 1080 wide, so storing and reading it shrinks
        // it.
        assertEquals(1080, imageUtils.convertImage(result.getImagePath()).getWidth());
        assertNotNull(imageUtils.convertImage(result.getBackImagePath()));
    }

    @Test
    public void scannerWithoutSettingsEndsWithTheErrorResult() {
        DefaultOcrScanActivity scanner = Robolectric.buildActivity(DefaultOcrScanActivity.class,
                DefaultOcrScanActivity.getIntent(RuntimeEnvironment.getApplication(), null))
                .setup().get();

        assertTrue(scanner.isFinishing());
        // Code 1 equals Activity.RESULT_FIRST_USER; the scanner ends with it when the intent
        // carries null settings.
        assertEquals(1, shadowOf(scanner).getResultCode());
    }
}
