package de.dallavex.ocr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.microblink.blinkid.hardware.orientation.Orientation;

import de.dallavex.ocr.R;
import de.dallavex.ocr.sdk.OcrOrientationSettings;
import de.dallavex.ocr.sdk.OcrResult;
import de.dallavex.ocr.sdk.OcrSettings;
import de.dallavex.ocr.utils.ScannedData;

/**
 * Default implementation of {@link OcrScanActivity}.
 *
 */
public class DefaultOcrScanActivity extends OcrScanActivity {

    /**
     * Possible OCR ActivityResult: Go to next step
     */
    public static final int OCR_RESULT_GO_NEXT = 101;

    /**
     * Constant for extracting and reading the configuration object from given {@link Intent}
     */
    private static final String OCR_SETTINGS = "OCR_SETTINGS";

    /**
     * The constant for the front or back side
     */
    private static final String KEY_IS_FRONT = "KEY_IS_FRONT";

    /**
     * The key for the ocr result action
     *
     * Used in the ActivityResult in order to define the next step for the app
     *
     */
    public static final String OCR_RESULT_ACTION_KEY = "OCR_RESULT_ACTION_KEY";

    /**
     * The settings provided by the app during startup.
     */
    private OcrSettings ocrSettings;

    /**
     * The temporary result object for OCR.
     */
    private OcrResult ocrResult;

    /**
     * Generate the intent for the OCR Scans
     *
     * @param context      Context of the OCR Activity
     * @param ocrSettings  settings for configuring OCR flow (results etc.)
     *
     * @return intent for starting the DefaultOcrScanActivity
     */
    public static Intent getIntent(Context context, OcrSettings ocrSettings) {
        Intent intent = new Intent(context, DefaultOcrScanActivity.class);
        intent.putExtra(OCR_SETTINGS, ocrSettings);
        return intent;
    }

    /**
     * Generate the intent for the OCR Scans
     *
     * @param context      Context of the OCR Activity
     * @param ocrSettings  settings for configuring OCR flow (results etc.)
     * @param isFrontSide Whether the front or back side is to be sent with the intent as an extra
     *
     * @return intent for starting the DefaultOcrScanActivity
     */
    public static Intent getIntent(Context context, OcrSettings ocrSettings, boolean isFrontSide) {
        Intent intent = new Intent(context, DefaultOcrScanActivity.class);
        intent.putExtra(OCR_SETTINGS, ocrSettings);
        intent.putExtra(KEY_IS_FRONT, isFrontSide);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so ocrSettings() already returns the value if it is called
        // during the base class's setup.
        ocrSettings = getIntent().getParcelableExtra(OCR_SETTINGS);
        super.onCreate(savedInstanceState);
        ocrResult = new OcrResult();
        // When the timeout expires, onOcrScanningTimeout ends the activity with cancel code 2.
        this.startCountingTimeout();
    }

    @Override
    protected OcrOrientationSettings orientationSettings() {
        // We do only support portrait mode at the moment
        return new OcrOrientationSettings(
                true, Orientation.ORIENTATION_PORTRAIT);
    }

    @Override
    protected OcrSettings ocrSettings() {
        return this.ocrSettings;
    }

    @Override
    protected void onFirstSideScanned() {
        // Nothing to do here in this case
    }

    @Override
    public void onOcrScanningDone(ScannedData scannedData, String imagePath) {
        ocrResult.setScannedData(scannedData);
        // Requires the intent to carry OCR_SETTINGS; the document type always comes from the
        // settings, not from the scan.
        ocrResult.setDocumentType(ocrSettings.getDocumentType());
        ocrResult.setImagePath(imagePath);
        finishOcr();
    }

    @Override
    public void onOcrScanningDone(ScannedData scannedData, String imagePathFrontSide, String imagePathBackSide) {
        ocrResult.setScannedData(scannedData);
        ocrResult.setDocumentType(ocrSettings.getDocumentType());
        ocrResult.setImagePath(imagePathFrontSide);
        ocrResult.setBackImagePath(imagePathBackSide);
        finishOcr();
    }

    @Override
    public void onManualPhotoSaved(String path) {
        // A manual photo sets only the image path. Scanned data and document type stay unset and
        // the validity check is skipped.
        ocrResult.setImagePath(path);
        finishOcrAfterManualScan();
    }

    @Override
    public void onOcrScanningTimeout() {
        // Cancel code 2 marks a timeout; code 1 is used for scan errors.
        finishWithCancel(OcrResult.RESULT_TIMEOUT);
    }

    @Override
    public void onMicroblinkError(Throwable exception) {
        Toast.makeText(this, R.string.ocr_defaultscan_error, Toast.LENGTH_SHORT).show();
        finishWithCancel(OcrResult.RESULT_ERROR);
    }

    @Override
    public void onUnrecoverableError(Throwable exception) {
        Toast.makeText(this, R.string.ocr_defaultscan_error, Toast.LENGTH_SHORT).show();
        finishWithCancel(OcrResult.RESULT_ERROR);
    }

    /**
     * When the result is invalid, the activity stays open and no result is set.
     */
    private void finishOcr() {
        // check if whole OcrResult is valid - note: OcrResult is only a data holder here
        if (!ocrResult.isValid()) {
            return;
        }

        // Finish OCR
        ocrResult.setResultCode(Activity.RESULT_OK);
        passOcrDataAndFinishActivity();
    }

    private void finishOcrAfterManualScan() {
        // Finish OCR, result code 4 marks a manual scan
        ocrResult.setResultCode(OcrResult.RESULT_OK_MANUAL_SCAN);
        passOcrDataAndFinishActivity();
    }

    /**
     * Passing the {@link OcrResult} and finishes this Activity with RESULT_OK
     */
    private void passOcrDataAndFinishActivity() {
        // Prepare intent
        Intent intent = getIntent();
        // This reuses the launching intent, so the result also carries OCR_SETTINGS and
        // KEY_IS_FRONT.
        intent.putExtra("OCR_RESULT", ocrResult);
        intent.putExtra(OCR_RESULT_ACTION_KEY, OCR_RESULT_GO_NEXT);
        // Set intent result
        setResult(Activity.RESULT_OK, intent);

        // Finish activity with given intent
        finish();
    }
}
