/*
 * startCapture marks capturing and opens the camera, while stopCapture clears that flag and
 * releases it. onPause releases the camera but leaves the flag set, so onResume reopens it. Facing
 * and torch are fields that survive each reopen; openCamera applies them again. Each preview frame
 * goes first to the publisher through provideByteArrayFrame, then with the same array and sizes to
 * the ImageProcessor.
 */
package de.dallavex.identityvideo.sdk;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.opentok.android.BaseVideoCapturer;

import java.io.IOException;

/**
 * Camera source of the video call: sends the camera's NV21 preview frames to the publisher and
 * hands each frame to the ImageProcessor. It starts on the front camera, can swap between front and
 * back, and switches the back camera's torch.
 */
public class CustomVideoCapturer extends BaseVideoCapturer implements Camera.PreviewCallback {

    private static final String TAG = "CustomVideoCapturer";

    public interface ImageProcessor {
        void process(byte[] nv21, int rotation, int width, int height);
    }

    private final ImageProcessor imageProcessor;
    /**
     * The camera needs a preview target before startPreview, and frames only arrive through the
     * callback, so this texture is a target that is never shown.
     */
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private Camera camera;
    private boolean frontCamera = true;
    private boolean torchOn;
    /**
     * Tells a pause, which keeps the flag, apart from a stop, which clears it, so onResume only
     * reopens when capture was running.
     */
    private boolean capturing;
    /**
     * The sensor orientation in degrees from CameraInfo (0, 90, 180 or 270), passed with every
     * frame.
     */
    private int rotation;

    public CustomVideoCapturer(ImageProcessor imageProcessor) {
        this.imageProcessor = imageProcessor;
    }

    @Override
    public void init() {
    }

    @Override
    public int startCapture() {
        capturing = true;
        openCamera();
        // Returns 0 even when no camera could be opened; open failures are only logged.
        return 0;
    }

    @Override
    public int stopCapture() {
        capturing = false;
        releaseCamera();
        return 0;
    }

    @Override
    public void destroy() {
        stopCapture();
    }

    @Override
    public void onPause() {
        // The camera is released but capturing stays true, so onResume brings it back.
        releaseCamera();
    }

    @Override
    public void onResume() {
        if (capturing) openCamera();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Switches to the other camera; the torch goes off with the back camera. */
    public void swapCamera() {
        frontCamera = !frontCamera;
        // The torch is cleared on every swap, so switching back to the back camera leaves it off.
        torchOn = false;
        if (capturing) {
            releaseCamera();
            openCamera();
        }
    }

    /** Only the back camera has a torch. */
    public void setTorch(boolean on) {
        // For example setTorch(true) on the front camera stores false; with no open camera the
        // value is only stored, and openCamera applies it.
        torchOn = on && !frontCamera;
        if (camera != null && !frontCamera) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    private void openCamera() {
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Opens the first camera whose facing matches; if none matches, the loop ends and the
        // problem is logged.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                rotation = info.orientation;
                try {
                    camera = Camera.open(id);
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    camera.setParameters(parameters);
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(this);
                    camera.startPreview();
                    // Applies the stored torch state to the new camera; on the front camera
                    // nothing is changed.
                    setTorch(torchOn);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "Camera " + id + " could not be opened", e);
                    // After a failure camera is null again, while capturing stays true.
                    releaseCamera();
                }
                return;
            }
        }
        Log.e(TAG, "No " + (frontCamera ? "front" : "back") + " camera");
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping so that no frame arrives for a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera's parameters on every frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The mirror flag is true only for the front camera.
        provideByteArrayFrame(data, NV21, size.width, size.height, rotation, frontCamera);
        imageProcessor.process(data, rotation, size.width, size.height);
    }
}
