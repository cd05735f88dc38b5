package de.dallavex.ocr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.common.util.concurrent.ListenableFuture;

import de.dallavex.ocr.R;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.SecureScreenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity for manually capturing the image of the document with the camera.
 */
public class CustomCameraActivity extends FragmentActivity {
    // TAG
    private static final String TAG = CustomCameraActivity.class.getSimpleName();

    // Prefix to be used for manual scanned images
    private static final String MANUAL_PHOTO_PREFIX = "manual";
    // Key to be used for storing the photo path in the intent
    public static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";

    // Output stream to be closed at the end to avoid leakage
    private FileOutputStream fos;
    // Executor for handling callback on image capture
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    // Input params to resolve permissions
    private int REQUEST_CODE_PERMISSIONS = 1001;
    private final String[] REQUIRED_PERMISSIONS = new String[] {"android.permission.CAMERA"};

    // Progress bar shown when image is saved to disk
    ProgressBar customCameraProgressBar;
    // Preview view for displaying camera preview
    PreviewView mPreviewView;
    // ImageView to act as the page capture button
    ImageView captureImage;

    /**
     * Method for creating the intent to start this activity
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CustomCameraActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);

        // Hide the screen content while the activity is paused
        new SecureScreenHelper(this, getLifecycle());

        // Initialize the variables and hide progress bar
        mPreviewView = findViewById(R.id.previewView);
        captureImage = findViewById(R.id.shutter_button);
        customCameraProgressBar = findViewById(R.id.custom_camera_progressBar);
        customCameraProgressBar.setVisibility(View.GONE);

        // Check if all required permissions are available
        if(allPermissionsGranted()) {
            startCamera();
        } else {
            // The user's answer arrives in onRequestPermissionsResult, which starts the camera or
            // closes the activity.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * Create the local file to store the image.
     */
    public File createImageFile(File directory) {
        // The name carries a timestamp to the second, so two calls within the same second give the
        // same file.
        return new File(directory, getFileName());
    }

    /**
     * Compute the name of the file
     *
     * File-Name: MANUAL_PHOTO_PREFIX_IDENTITY_FILEDatum_frontOrBackSide.jpg
     */
    private String getFileName() {
        // Locale.GERMANY fixes the calendar and digits, so the name does not change with the
        // device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMANY).format(new Date());
        // The side marker in the name is what deletePreviousImage matches on.
        return MANUAL_PHOTO_PREFIX + "_IDENTITY_FILE" + timeStamp + '_' + ImageUtils.frontOrBackSideImage + ".jpg";
    }

    /**
     * Method for closing this activity and resetting the result
     */
    private void closeCameraActivity(String photoPath) {
        try {
            // fos is only closed when set; a failed close is logged and the activity still
            // finishes.
            if (fos != null) fos.close();
        } catch (IOException e) {
            Log.w(TAG, "File Output stream failed while closing: " + e);
        }
        // Hide the progress bar
        customCameraProgressBar.post(() -> customCameraProgressBar.setVisibility(View.GONE));

        Intent intent = new Intent();
        intent.putExtra(KEY_PHOTO_PATH, photoPath);
        // The caller reads the saved path under KEY_PHOTO_PATH. The result is RESULT_OK even if
        // the path is null.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Start camera preview. Camera provider will be used to bind camera to lifecycle
     */
    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, so bindPreview and its view calls happen on the
        // UI thread.
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindPreview(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                    // Without a camera provider there is no preview, so the screen is closed
                    Toast.makeText(CustomCameraActivity.this, "Camera could not be started.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Bind the camera to lifecycle of this activity. Preview, analysis, and image capture
     * instances will be bound.
     */
    void bindPreview(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();

        // Only the back camera is used; the document is photographed from behind the device.
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();

        // Target rotation comes from the display's rotation when binding, not when taking the
        // picture.
        ImageCapture imageCapture = new ImageCapture.Builder()
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();

        preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());

        // Binding to this activity makes the camera stop and start with its lifecycle; the click
        // listener is set only after binding.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis, imageCapture);

        // Set the image capture logic on click of this image view
        captureImage.setOnClickListener(view -> {
            // Show a progress bar till the file is saved to disk
            customCameraProgressBar.post(() -> customCameraProgressBar.setVisibility(View.VISIBLE));
            // Disable image view button till the image is captured and saved.
            captureImage.setEnabled(false);
            // The callback runs on the single background executor, so decoding, encrypting and
            // writing stay off the UI thread.
            imageCapture.takePicture(executor, new ImageCapture.OnImageCapturedCallback() {
                @Override
                public void onCaptureSuccess(ImageProxy imageProxy) {
                    super.onCaptureSuccess(imageProxy);
                    // Remove the previously captured image
                    deletePreviousImage(CustomCameraActivity.this);

                    Bitmap bitmap = imageProxyToBitmap(imageProxy);
                    // The rotation is passed on to be applied during saving; the decoded bitmap
                    // itself is not rotated.
                    int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
                    imageProxy.close();
                    // Encrypt and save the image to disk
                    ImageUtils imageUtils = new ImageUtils(CustomCameraActivity.this);
                    String imagePath = imageUtils.convertToBitmapAndSaveEncrypted(bitmap, getFileName(), rotationDegrees);

                    // The button and finish() must be used from the main thread, so control is
                    // handed back via a main-looper Handler.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Enable image view button after the image is saved and UI updated
                            captureImage.setEnabled(true);
                            // Close camera activity
                            closeCameraActivity(imagePath);
                        }
                    });
                }

                @Override
                public void onError(ImageCaptureException exception) {
                    // Hide the progress bar and enable the button again, so the user can retry
                    new Handler(Looper.getMainLooper()).post(() -> {
                        customCameraProgressBar.setVisibility(View.GONE);
                        captureImage.setEnabled(true);
                    });
                }
            });
        });
    }

    /**
     * Delete the previously clicked image
     */
    private void deletePreviousImage(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir.isDirectory()) {
            // File.list() returns null on an I/O error.
            String[] children = filesDir.list();
            // Delete all files containing the key
            for (String file: children) {
                // Any file in the app's files directory whose name contains the side marker is
                // removed, whatever its prefix.
                if (file.contains(ImageUtils.frontOrBackSideImage)) {
                    boolean deleted = context.deleteFile(file);
                    Log.d(TAG, "Deleting file: " + file + " success: " + deleted);
                }
            }
        }
    }

    /**
     * Method for converting imageProxy to bitmap object
     */
    private Bitmap imageProxyToBitmap(ImageProxy image) {
        // The whole encoded image is read from plane 0 and decoded as a compressed image.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // decodeByteArray returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Check permissions for camera capture
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the capture callback's thread
        executor.shutdown();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Permission state is checked again here; grantResults is not read.
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
