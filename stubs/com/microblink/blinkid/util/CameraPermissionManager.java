/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

/** Asks for the camera permission on behalf of a scanner screen. */
public class CameraPermissionManager {

    private static final int REQUEST_CAMERA = 69;

    private final Activity activity;

    public CameraPermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** A view to put over the scanner while the permission is missing; the stand-in has none. */
    public View getAskPermissionOverlay() {
        // Always null here, whereas BlinkID returns an overlay view.
        return null;
    }

    public void askForCameraPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
