/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.view.recognition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.microblink.blinkid.entities.recognizers.RecognizerBundle;
import com.microblink.blinkid.hardware.camera.VideoResolutionPreset;
import com.microblink.blinkid.hardware.orientation.Orientation;
import com.microblink.blinkid.metadata.MetadataCallbacks;
import com.microblink.blinkid.view.CameraAspectMode;
import com.microblink.blinkid.view.CameraEventsListener;
import com.microblink.blinkid.view.OnSizeChangedListener;
import com.microblink.blinkid.view.OrientationAllowedListener;

/**
 * The scanner view: shows the camera and runs the recognizers on its frames. The stand-in has no
 * camera or recognition engine, so it takes its configuration without using it; it keeps its
 * scanning state and its child views.
 */
public class RecognizerRunnerView extends FrameLayout {

    private boolean scanningPaused;

    public RecognizerRunnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecognizerBundle(RecognizerBundle recognizerBundle) {
    }

    public void setScanResultListener(ScanResultListener scanResultListener) {
    }

    public void setCameraEventsListener(CameraEventsListener cameraEventsListener) {
    }

    public void setMetadataCallbacks(MetadataCallbacks metadataCallbacks) {
    }

    public void setVideoResolutionPreset(VideoResolutionPreset videoResolutionPreset) {
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
    }

    public void setOrientationAllowedListener(OrientationAllowedListener listener) {
    }

    public void setInitialOrientation(Orientation initialOrientation) {
    }

    public void setAspectMode(CameraAspectMode aspectMode) {
    }

    /** Puts a view over the camera picture. */
    public void addChildView(View child, boolean rotatable) {
        // The rotatable flag is ignored: the child is added like any FrameLayout child and never
        // turned with the device, whereas the SDK rotates rotatable children with the orientation.
        addView(child);
    }

    public boolean isScanningPaused() {
        return scanningPaused;
    }

    public void pauseScanning() {
        scanningPaused = true;
    }

    public void resumeScanning(boolean resetState) {
        // The resetState argument is ignored, since there is no recognizer state to reset here.
        scanningPaused = false;
    }

    public void create() {
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
