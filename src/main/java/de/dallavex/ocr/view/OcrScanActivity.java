/*
 * Hosts a BlinkID camera scan as a base activity that subclasses complete with their settings and
 * callbacks. onCreate checks the settings, applies the Microblink license, sets its own fixed
 * layout, builds a multi-side recognizer that returns full document images, and binds it to a
 * RecognizerRunnerView. The activity's lifecycle callbacks are then forwarded to that view. A
 * one-second tick counts down a timeout on the main looper until onOcrScanningTimeout fires, and a
 * manual scan button appears after a configured delay. When scanning finishes, the document images
 * are saved encrypted and their paths go with the converted result to onOcrScanningDone.
 */
package de.dallavex.ocr.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;

import com.microblink.blinkid.MicroblinkSDK;
import com.microblink.blinkid.entities.recognizers.RecognizerBundle;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.AnonymizationMode;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.blinkid.hardware.camera.VideoResolutionPreset;
import com.microblink.blinkid.hardware.orientation.Orientation;
import com.microblink.blinkid.image.Image;
import com.microblink.blinkid.licence.exception.InvalidLicenceKeyException;
import com.microblink.blinkid.metadata.MetadataCallbacks;
import com.microblink.blinkid.metadata.recognition.FirstSideRecognitionCallback;
import com.microblink.blinkid.recognition.RecognitionSuccessType;
import com.microblink.blinkid.util.CameraPermissionManager;
import com.microblink.blinkid.view.CameraAspectMode;
import com.microblink.blinkid.view.OnSizeChangedListener;
import com.microblink.blinkid.view.recognition.RecognizerRunnerView;
import com.microblink.blinkid.view.recognition.ScanResultListener;

import de.dallavex.ocr.R;
import de.dallavex.ocr.sdk.OcrOrientationSettings;
import de.dallavex.ocr.sdk.OcrResult;
import de.dallavex.ocr.sdk.OcrSettings;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.OcrUtils;

import java.util.concurrent.TimeUnit;

/**
 * Abstract class to contain all the basic scanning functionalities.
 */
abstract public class OcrScanActivity extends AppCompatActivity
        implements ScanResultListener, OnSizeChangedListener, CustomScanCallback {

    /**
     * Built in onCreate and read again in onScanningDone, which takes both document sides from its
     * result.
     */
    private BlinkIdMultiSideRecognizer recognizer;
    /**
     * Stays null when onCreate returns early for missing settings or a rejected license, which is
     * why every lifecycle method checks it before use.
     */
    private RecognizerRunnerView recognizerView;
    private CameraPermissionManager cameraPermissionManager;

    private static final int DEFAULT_VALUE_TIME_DELAY_FOR_MANUAL_BUTTON = 0;
    static private final int REQUEST_TAKE_PICTURE = 101;
    /**
     * Result code passed to setResult when the license key is rejected, so the caller can tell
     * this failure from OcrResult.RESULT_ERROR.
     */
    public static final int MICROBLINK_LICENSE_ERROR = 11;

    /**
     * Seconds left before the timeout; seeded from getOcrTimeout in onCreate and refilled to it
     * when the first side is recognized.
     */
    private int timeoutCounter;
    private int timeDelayInSeconds;
    /**
     * Both handlers are created with the activity and so run on the main looper; the first tick is
     * posted on timerHandler and all later ones on handler.
     */
    private final Handler handler = new Handler();
    private final Handler timerHandler = new Handler();
    // Emits every second until timeoutCounter is 0, then calls onOcrScanningTimeout()
    private final Runnable counterTick = new Runnable() {
        @Override
        public void run() {
            // With a counter of 3 the ticks run at 0 s (3 to 2), 1 s (2 to 1) and 2 s (1 to 0),
            // and the fourth, at 3 s, reports the timeout, so it fires after as many seconds as
            // the counter started with.
            if (timeoutCounter == 0) {
                handler.removeCallbacks(this);
                onOcrScanningTimeout();
            } else {
                timeoutCounter--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Default keeps the screen fixed in portrait; subclasses override this to allow rotation or
     * another start orientation.
     */
    protected OcrOrientationSettings orientationSettings() {
        return new OcrOrientationSettings(false, Orientation.ORIENTATION_PORTRAIT);
    }

    RecognizerBundle recognizerBundle;
    private ViewGroup rootView;
    private AppCompatImageButton imageButtonManualScan;
    private RelativeLayout cloudOverScanButton;
    private TextView textNextToScanButton;
    private ProgressBar cameraButtonProgressBar;

    private static final String TAG = "OcrScanActivity";

    /**
     * Cleared by initMicroblink when the key is rejected, so subclasses can check whether scanning
     * was set up.
     */
    protected boolean isMicroblinkLicenseActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ocrSettings() is only checked for null here; every later call, including the one in the
        // first-side callback, dereferences its result directly.
        if (ocrSettings() == null) {
            Log.e(TAG, "OCR Settings are missing");
            // show a generic failure message to the user.
            onOcrSettingsMissing();
            return;
        }

        // On failure initMicroblink has already ended the activity, so nothing below may run.
        if (!initMicroblink()) return;

        // The super call is needed because this class overrides setContentView to do nothing;
        // initViews must follow it, since findViewById needs the inflated layout.
        super.setContentView(R.layout.activity_custom_scan);

        initViews();

        timeoutCounter = ocrSettings().getOcrTimeout();
        timeDelayInSeconds = ocrSettings().getTimeDelayForManualPhoto();

        OcrOrientationSettings orientationSettings = orientationSettings();

        // create CameraPermissionManager instance

        cameraPermissionManager = new CameraPermissionManager(this);

        // create BlinkID recognizer

        recognizer = new BlinkIdMultiSideRecognizer();
        recognizer.setAnonymizationMode(AnonymizationMode.None);
        recognizer.setReturnFullDocumentImage(true);
        // Grows the returned document crop by 5% on each of its four sides, e.g. 50 px extra on
        // the left and right of a 1000 px wide document.
        recognizer.setFullDocumentImageExtensionFactors(new ImageExtensionFactors(0.05f, 0.05f, 0.05f, 0.05f));
        recognizerBundle = new RecognizerBundle(recognizer);

        // bind RecognizerBundle to RecognizerView.

        recognizerView.setRecognizerBundle(recognizerBundle);

        // subscribe to scan events
        recognizerView.setScanResultListener(this);

        // set a callback which will handle initialization problems
        recognizerView.setCameraEventsListener(new OcrCameraEventListener(cameraPermissionManager, this));

        setMetaDataCallbacks();

        recognizerView.setVideoResolutionPreset(VideoResolutionPreset.VIDEO_RESOLUTION_1080p);

        // bind functionality of scanbutton
        imageButtonManualScan.setOnClickListener(view -> {
        });

        recognizerView.setOnSizeChangedListener(this);
        // The lambda ignores which orientation is asked about and returns the same single flag for
        // all of them.
        recognizerView.setOrientationAllowedListener(orientation -> orientationSettings.isOrientationAllowed());
        recognizerView.setInitialOrientation(orientationSettings.getInitialOrientation());
        recognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);

        // android permission for camera usage has to be granted, we need to create an overlay
        View askPermissionOverlayView = cameraPermissionManager.getAskPermissionOverlay();

        // The overlay is added over the whole root view only when the manager returns one.
        if (askPermissionOverlayView != null) {
            // add askPermissionOverlayView on top of root view
            rootView.addView(askPermissionOverlayView);
        }

        // All recognizer, listener and orientation settings above are applied before the view is
        // created.
        recognizerView.create();

        // create custom view
        View customView = initializeChildView(rootView, customLayoutResId());
        // Inflated against rootView only for layout parameters; it is added as a child of the
        // recognizer view instead.
        recognizerView.addChildView(customView, true);

        // A delay of zero or less leaves the manual scan button hidden.
        if (timeDelayInSeconds > 0) {
            // if manual scan available, show manual scan button based on the delay
            showManualScanButton();
        }
    }

    /**
     * Returns true once the key is accepted. A non-empty licensee selects the overload taking a
     * licensee and also turns off the trial warning; a null or empty one sets the key alone. On a
     * rejected key it clears the view and flag and ends the activity with MICROBLINK_LICENSE_ERROR
     * through onMicroblinkLicenseError.
     */
    private boolean initMicroblink() {
        try {
            String microblinkLicensee = ocrSettings().getMicroblinkLicensee();

            if (microblinkLicensee != null && !microblinkLicensee.isEmpty()) {
                MicroblinkSDK.setShowTrialLicenseWarning(false);
                MicroblinkSDK.setLicenseKey(ocrSettings().getMicroblinkKey(), microblinkLicensee, this);
            } else {
                MicroblinkSDK.setLicenseKey(ocrSettings().getMicroblinkKey(), this);
            }
        } catch (InvalidLicenceKeyException e) {
            Log.e(TAG, "Invalid licence key!", e);
            recognizerView = null;
            isMicroblinkLicenseActive = false;
            onMicroblinkLicenseError(e);
            return false;
        }

        return true;
    }

    /**
     * Does nothing unless a view exists and its scanning is currently paused.
     */
    protected void resumeScan() {
        if (recognizerView != null && recognizerView.isScanningPaused()) {
            recognizerView.resumeScanning(true);
        }
    }

    protected void pauseScan() {
        if (recognizerView != null) {
            recognizerView.pauseScanning();
        }
    }

    // register callbacks for data recognized
    private void setMetaDataCallbacks() {

        // Runs when the first document side is recognized: the counter is refilled to the full
        // timeout and pending ticks are removed, so a later startCountingTimeout begins a full
        // count again.
        FirstSideRecognitionCallback firstSideCallback = () -> {
            timeoutCounter = ocrSettings().getOcrTimeout();
            stopTimeoutCounter();
            onFirstSideScanned();
        };

        MetadataCallbacks metadataCallbacks = new MetadataCallbacks();
        metadataCallbacks.setFirstSideRecognitionCallback(firstSideCallback);
        recognizerView.setMetadataCallbacks(metadataCallbacks);
    }

    /**
     * Ends the activity with OcrResult.RESULT_ERROR after a short toast.
     */
    private void onOcrSettingsMissing() {
        Toast.makeText(this, R.string.ocr_defaultscan_error, Toast.LENGTH_SHORT).show();
        finishWithCancel(OcrResult.RESULT_ERROR);
    }

    /**
     * Should use custom layout R.layout files to be able to manually access views.
     * Create and bind views to call functions from them if needed.
     */
    private void initViews() {
        recognizerView = findViewById(R.id.recognizer_view);
        rootView = findViewById(R.id.root_view);
        imageButtonManualScan = findViewById(R.id.image_button_manual_scan);
        cameraButtonProgressBar = findViewById(R.id.camera_button_progress_bar);
        cloudOverScanButton = findViewById(R.id.cloud_overscan_button);
        textNextToScanButton = findViewById(R.id.text_next_to_button);
    }

    /**
     * Shows 'manual scan' button after the configured delay.
     */
    private void showManualScanButton() {
        // The delay is converted to milliseconds, e.g. 5 s becomes 5000 ms, and the Handler is
        // created on the UI thread so the views change there.
        runOnUiThread(() -> new Handler().postDelayed(() ->
                        showManualScanButton(R.drawable.button_scan_manual_after_timeout),
                TimeUnit.SECONDS.toMillis(timeDelayInSeconds)));
    }

    /**
     * Shows 'manual scan' button within a specified type of button image.
     */
    private void showManualScanButton(int drawableButton) {
        // Sets the button image and shows the button together with its overlay cloud and label.
        imageButtonManualScan.setImageResource(drawableButton);
        imageButtonManualScan.setVisibility(View.VISIBLE);
        cloudOverScanButton.setVisibility(View.VISIBLE);
        textNextToScanButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMicroblinkLicenseError(InvalidLicenceKeyException invalidLicenceKeyException) {
        Log.w(TAG, "Invalid Microblink license key");
        finishWithCancel(MICROBLINK_LICENSE_ERROR);
    }

    /**
     * Return result to the calling activity
     */
    protected void finishWithCancel(int result) {
        // The result code is set before finish() so the caller receives it, e.g. 11 for a rejected
        // license.
        setResult(result);
        finish();
    }

    // Returns layout resource for the custom view
    protected @LayoutRes int customLayoutResId() {
        // Subclasses override this to supply their own overlay layout, which onCreate inflates and
        // places over the camera view.
        return R.layout.custom_scan_view;
    }


    // initializes child view from layout and returns it
    private View initializeChildView(ViewGroup parent, @LayoutRes int layoutResId) {
        LayoutInflater inflater = getLayoutInflater();
        // inflate view but do not add it to view root container, RecognizerView handles that
        return inflater.inflate(layoutResId, parent, false);
    }

    /**
     * Lifecycle methods from here to onDestroy forward each activity state to the recognizer view,
     * skipped when onCreate ended early.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // resume RecognizerView
        if (recognizerView != null) {
            recognizerView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // start RecognizerView
        if (recognizerView != null) {
            recognizerView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // pause RecognizerView
        if (recognizerView != null) {
            recognizerView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // stop RecognizerView
        if (recognizerView != null) {
            recognizerView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued ticks so the timeout callback cannot reach a destroyed activity.
        handler.removeCallbacks(counterTick);

        // destroy RecognizerView
        if (recognizerView != null) {
            recognizerView.destroy();
        }
    }

    // Ignores layouts set by subclasses; the scan layout is set in onCreate
    @Override
    public void setContentView(int layoutResID) {
    }

    /**
     * Posts the first tick at once; a counter of zero, e.g. a timeout setting of 0, never starts
     * counting.
     */
    protected void startCountingTimeout() {
        if (timeoutCounter > 0)
            timerHandler.post(counterTick);
    }

    /**
     * Clears pending ticks from both handlers but leaves timeoutCounter unchanged, so a later
     * start continues from the remaining seconds.
     */
    protected void stopTimeoutCounter() {
        if (timerHandler != null)
            timerHandler.removeCallbacks(counterTick);
        // later ticks are re-posted on handler
        handler.removeCallbacks(counterTick);
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown so no timeout callback fires while the activity is leaving.
        handler.removeCallbacks(counterTick);
        super.onBackPressed();
    }

    @Override
    public void onScanningDone(RecognitionSuccessType recognitionSuccessType) {
        Log.d(TAG, "onScanningDone");

        // Stops the countdown before the result is handled.
        handler.removeCallbacks(counterTick);
        Image frontImage = recognizer.getResult().getFullDocumentFrontImage();
        String frontImagePath = new ImageUtils(getApplicationContext()).convertToBitmapAndSaveEncrypted(frontImage, ImageUtils.generateFileName(frontImage, "front_image"));

        Image backImage = recognizer.getResult().getFullDocumentBackImage();
        // When the result has no back image, the two-argument onOcrScanningDone is called with the
        // front path only.
        if (backImage != null) {
            String backImagePath = new ImageUtils(getApplicationContext()).convertToBitmapAndSaveEncrypted(backImage, ImageUtils.generateFileName(backImage, "back_image"));
            onOcrScanningDone(OcrUtils.convertResult(recognizer.getResult()), frontImagePath, backImagePath);
        } else {
            onOcrScanningDone(OcrUtils.convertResult(recognizer.getResult()), frontImagePath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the user's answer to the permission request to the camera permission manager.
        cameraPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called several times during setup and scanning; returning null makes onCreate end the
     * activity with an error.
     */
    protected abstract OcrSettings ocrSettings();

    /**
     * Called from the first-side callback after the timeout has been refilled and stopped.
     */
    protected abstract void onFirstSideScanned();
}
