/*
 * Runs the document scan screen on top of OcrScanActivity, set up by the OcrSettings, side flag
 * and OCR flag packed into the launch intent by getIntent. On creation, scanning is paused. When
 * the license flag is set, a side-specific instruction dialog appears, and its confirm button
 * resumes scanning and starts the timeout. After the first side is scanned, the side flag switches
 * to back and the toolbar and dialog are rebuilt. Scan callbacks fill an OcrResult and return it
 * in the launching intent with RESULT_OK. Timeouts and errors finish with OcrResult cancel codes,
 * and the back button finishes with RESULT_CANCELED.
 */
package de.dallavex.identityvideo.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.microblink.blinkid.hardware.orientation.Orientation;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.utils.SecureScreenHelper;
import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.identityvideo.view.ViewUtils;
import de.dallavex.ocr.sdk.OcrOrientationSettings;
import de.dallavex.ocr.sdk.OcrResult;
import de.dallavex.ocr.sdk.OcrSettings;
import de.dallavex.ocr.utils.OcrUtils;
import de.dallavex.ocr.utils.ScannedData;
import de.dallavex.ocr.view.OcrScanActivity;

public class DefaultScanActivity extends OcrScanActivity {

    /**
     * Request codes offered to code that launches this screen for the front or back side; nothing
     * inside this class reads them.
     */
    public static final int OCR_SCAN_FRONT_REQUEST_CODE = 350;
    public static final int OCR_SCAN_BACK_REQUEST_CODE = 351;

    /**
     * Added with OCR_RESULT_GO_NEXT by passOcrDataAndFinishActivity, next to the OCR_RESULT extra,
     * only when the screen finishes with a scan result.
     */
    public static final String OCR_RESULT_ACTION_KEY = "OCR_RESULT_ACTION_KEY";
    public static final int OCR_RESULT_GO_NEXT = 101;

    private static final String OCR_SETTINGS = "OCR_SETTINGS";
    private static final String KEY_IS_FRONT = "KEY_IS_FRONT";
    private static final String KEY_USE_OCR = "KEY_USE_OCR";
    ToolbarView toolbar;
    private OcrSettings ocrSettings;
    private OcrResult ocrResult;
    private boolean isFront;
    private boolean useOcr;

    private static final String TAG = DefaultScanActivity.class.getSimpleName();

    /**
     * The same intent object is later handed back as result data, so these extras return to the
     * caller along with any result extras.
     */
    public static Intent getIntent(Context context, OcrSettings ocrSettings, boolean isFront, boolean useOcr) {
        Intent intent = new Intent(context, DefaultScanActivity.class);
        intent.putExtra(OCR_SETTINGS, ocrSettings);
        intent.putExtra(KEY_IS_FRONT, isFront);
        intent.putExtra(KEY_USE_OCR, useOcr);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that ocrSettings() already returns it if the base class
        // asks for it during its own setup.
        ocrSettings = getIntent().getParcelableExtra(OCR_SETTINGS);

        super.onCreate(savedInstanceState);

        ocrResult = new OcrResult();

        // A missing extra is treated as the front side.
        isFront = getIntent().getBooleanExtra(KEY_IS_FRONT, true);
        useOcr = getIntent().getBooleanExtra(KEY_USE_OCR, false);

        // The toolbar and first instruction dialog are posted to the UI thread only when the
        // inherited license flag is set; without it no dialog is shown to resume the paused scan.
        if (isMicroblinkLicenseActive) {
            runOnUiThread(() -> {
                setupToolbar();
                initPopUp();
            });
        }
        runOnUiThread( () -> new SecureScreenHelper(this, getLifecycle()));

        // Scanning waits here until the user confirms the instruction dialog, whose button calls
        // resumeScan.
        pauseScan();
    }

    /**
     * Picks the dialog text from document type and side: passport front, other front, and other
     * back each have their own string, and the choice is logged as a scan step.
     */
    private void initPopUp() {
        String documentType = ocrSettings.getDocumentType();
        CharSequence text = getString(R.string.identityui_ocr_overlay_front_alert);

        if (OcrUtils.isPassport(documentType) && isFront) {
            Logger.log("ScanVorderseite");
            text = getString(R.string.identityui_ocr_overlay_front_alert_passport);
        } else if (!OcrUtils.isPassport(documentType) && isFront) {
            Logger.log("ScanVorderseite");
            text = getString(R.string.identityui_ocr_overlay_front_alert);
        } else if (!OcrUtils.isPassport(documentType) && !isFront) {
            // The back text is parsed as HTML, so that string resource may carry markup.
            text = Html.fromHtml(getString(R.string.identityui_ocr_overlay_back_alert));
            Logger.log("ScanRueckseite");
        } else {
            Log.w(TAG, "Incorrect documentType: "+documentType + "\n or side of document: "+ isFront);
        }
        showPopUp(text);
    }

    @Override
    protected int customLayoutResId() {
        return R.layout.activity_default_scan;
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbarView);
        ViewUtils.setupAppToolbar(this, toolbar, getToolbarTitle());
    }

    @Override
    public void onBackPressed() {
        clearPhotoAndFinishTheActivity();
    }

    /**
     * Returns the unchanged launching intent with RESULT_CANCELED.
     */
    private void clearPhotoAndFinishTheActivity() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onFirstSideScanned() {
        // Set to back before rebuilding, so that getToolbarTitle and initPopUp pick the back-side
        // title and text.
        isFront = false;
        runOnUiThread(() -> {
            setupToolbar();
            initPopUp();
        });
    }

    private void showPopUp(CharSequence text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_fragment_scan_info, null);
        TextView textView = view.findViewById(R.id.dialog_fragment_text_view);

        Spannable spannable = new Spannable.Factory().newSpannable(text);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
        // Colours everything from the first to the last asterisk, inclusive. For example, in "Scan
        // the *front* side" indexOf gives 9 and lastIndexOf gives 15, so the span runs 9..16 and
        // covers "*front*". With a single asterisk, only that character is coloured.
        if  (text != null && !text.toString().isEmpty() && text.toString().contains("*")) {
            spannable.setSpan(colorSpan, text.toString().indexOf("*"), text.toString().lastIndexOf("*") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        } else {
            textView.setText(text);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // Scanning restarts and the timeout starts only once the user confirms.
        builder.setPositiveButton(R.string.identityui_dialog_confirm, (dialog, which) -> {
            resumeScan();
            startCountingTimeout();
        });

        builder.setView(view);
        AlertDialog alert = builder.create();
        // Dialog buttons exist only after show(). The positive button is then stretched to full
        // width, which relies on its layout params being LinearLayout ones.
        alert.show();
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        LinearLayout.LayoutParams positiveButtonLl = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveButtonLl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        positiveButton.setLayoutParams(positiveButtonLl);
    }

    /**
     * A passport always gets the passport header, whatever the side; other documents get a front
     * or back header.
     */
    public String getToolbarTitle() {
        if (OcrUtils.isPassport(ocrSettings.getDocumentType())) {
            return getString(R.string.identityui_ocr_overlay_header_passport);
        } else {
            return isFront ? getString(R.string.identityui_ocr_overlay_header_front)
                    : getString(R.string.identityui_ocr_overlay_header_back);
        }
    }

    @Override
    protected OcrOrientationSettings orientationSettings() {
        return new OcrOrientationSettings(false, Orientation.ORIENTATION_PORTRAIT);
    }

    /**
     * Single-image completion. RESULT_OK is first set with the bare intent. finishOcr then
     * replaces it and finishes only if ocrResult.isValid(); otherwise the screen stays open.
     */
    @Override
    public void onOcrScanningDone(ScannedData scannedData, String frontImagePath) {
        ocrResult.setScannedData(scannedData);
        ocrResult.setDocumentType(ocrSettings.getDocumentType());
        ocrResult.setImagePath(frontImagePath);

        setResult(Activity.RESULT_OK, getIntent());
        finishOcr();
    }

    /**
     * Two-sided variant with the same flow, which also records the back image path.
     */
    @Override
    public void onOcrScanningDone(ScannedData scannedData, String frontImagePath, String backImagePath) {
        ocrResult.setScannedData(scannedData);
        ocrResult.setDocumentType(ocrSettings.getDocumentType());
        ocrResult.setImagePath(frontImagePath);
        ocrResult.setBackImagePath(backImagePath);

        setResult(Activity.RESULT_OK, getIntent());
        finishOcr();
    }

    @Override
    protected void finishWithCancel(int cancelCode) {
        setResult(cancelCode);
        finish();
    }

    @Override
    public void onOcrScanningTimeout() {
        finishWithCancel(OcrResult.RESULT_TIMEOUT);
    }

    @Override
    public void onMicroblinkError(Throwable exception) {
        Toast.makeText(this, R.string.ocr_defaultscan_error, Toast.LENGTH_SHORT).show();
        finishWithCancel(OcrResult.RESULT_ERROR);
    }

    @Override
    public void onUnrecoverableError(Throwable throwable) {
        finishWithCancel(OcrResult.RESULT_ERROR);
    }

    @Override
    public void onManualPhotoSaved(String photoPath) {
        ocrResult.setImagePath(photoPath);
        finishOcrAfterManualScan();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected OcrSettings ocrSettings() {
        return ocrSettings;
    }

    private void finishOcr() {
        if (!ocrResult.isValid()) {
            return;
        }

        ocrResult.setResultCode(Activity.RESULT_OK);
        passOcrDataAndFinishActivity();
    }

    private void finishOcrAfterManualScan() {
        ocrResult.setResultCode(OcrResult.RESULT_OK_MANUAL_SCAN);
        passOcrDataAndFinishActivity();
    }

    /**
     * Reuses the launching intent as result data, so its original extras travel back along with
     * OCR_RESULT and the action key.
     */
    private void passOcrDataAndFinishActivity() {
        Intent intent = getIntent();
        intent.putExtra("OCR_RESULT", ocrResult);
        intent.putExtra(OCR_RESULT_ACTION_KEY, OCR_RESULT_GO_NEXT);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
