/*
 * Adapts the scanner's camera events. A denied permission triggers a new request through the
 * CameraPermissionManager. Camera errors are logged and forwarded to the CustomScanCallback as
 * scan errors. Preview and autofocus events are only logged or ignored.
 */
package de.dallavex.ocr.view;

import android.graphics.Rect;
import android.util.Log;

import com.microblink.blinkid.util.CameraPermissionManager;
import com.microblink.blinkid.view.CameraEventsListener;

/**
 * Camera events of the scanner view: a refused camera permission is asked for again, and a
 * camera error goes to the scan callback as an OCR error.
 */
public class OcrCameraEventListener implements CameraEventsListener {

    private static final String TAG = "OcrCameraEventListener";

    private final CameraPermissionManager cameraPermissionManager;
    private final CustomScanCallback callback;

    public OcrCameraEventListener(CameraPermissionManager cameraPermissionManager, CustomScanCallback callback) {
        this.cameraPermissionManager = cameraPermissionManager;
        this.callback = callback;
    }

    @Override
    public void onCameraPreviewStarted() {
        Log.d(TAG, "Camera preview started");
    }

    @Override
    public void onCameraPreviewStopped() {
        Log.d(TAG, "Camera preview stopped");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, "Camera error", throwable);
        // Forwarded after logging, so the callback decides how the scan screen reacts; nothing
        // here stops the camera.
        callback.onMicroblinkError(throwable);
    }

    @Override
    public void onCameraPermissionDenied() {
        // Asks again every time the denial is reported; there is no limit on repeats here.
        cameraPermissionManager.askForCameraPermission();
    }

    @Override
    public void onAutofocusFailed() {
        Log.d(TAG, "Autofocus failed");
    }

    @Override
    public void onAutofocusStarted(Rect[] rects) {
    }

    @Override
    public void onAutofocusStopped(Rect[] rects) {
    }
}
