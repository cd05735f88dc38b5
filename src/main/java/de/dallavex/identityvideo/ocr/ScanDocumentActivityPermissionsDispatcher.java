/*
 * Drives the camera-permission flow of ScanDocumentActivity. If CAMERA is already granted,
 * scanDocumentWithPermissionCheck runs scanDocument directly; otherwise it shows the activity's
 * rationale dialog or asks the system. The system's answer returns through
 * onRequestPermissionsResult under request code 0, which then runs scanDocument,
 * showNeverAskForCamera or showDeniedForCamera. The nested PermissionRequest lets the rationale
 * dialog resume or cancel the flow later.
 */
package de.dallavex.identityvideo.ocr;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScanDocumentActivityPermissionsDispatcher {
  /**
   * Only this request code is handled in onRequestPermissionsResult; every other code is ignored.
   */
  private static final int REQUEST_SCANDOCUMENT = 0;

  private static final String[] PERMISSION_SCANDOCUMENT = new String[] {"android.permission.CAMERA"};

  private ScanDocumentActivityPermissionsDispatcher() {
  }

  static void scanDocumentWithPermissionCheck(@NonNull ScanDocumentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SCANDOCUMENT)) {
      target.scanDocument();
    } else {
      // A rationale is shown instead of prompting when the system reports an earlier refusal that
      // can still be asked about again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANDOCUMENT)) {
        target.showRationaleForCamera(new ScanDocumentActivityScanDocumentPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SCANDOCUMENT, REQUEST_SCANDOCUMENT);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull ScanDocumentActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SCANDOCUMENT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.scanDocument();
        } else {
          // After a refusal, if no rationale is due, the user has blocked further prompts, so the
          // settings dialog is shown; otherwise it is treated as a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANDOCUMENT)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity only weakly, so a pending rationale dialog does not keep the activity
   * reachable. Both methods do nothing once the reference has been cleared.
   */
  private static final class ScanDocumentActivityScanDocumentPermissionRequest implements PermissionRequest {
    private final WeakReference<ScanDocumentActivity> weakTarget;

    private ScanDocumentActivityScanDocumentPermissionRequest(@NonNull ScanDocumentActivity target) {
      this.weakTarget = new WeakReference<ScanDocumentActivity>(target);
    }

    @Override
    public void proceed() {
      ScanDocumentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SCANDOCUMENT, REQUEST_SCANDOCUMENT);
    }

    @Override
    public void cancel() {
      ScanDocumentActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
