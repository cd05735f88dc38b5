/*
 * Answers runtime permission questions: whether a grant-result array is fully granted, whether the
 * app holds every listed permission, and whether any permission needs a rationale. It also reads
 * the app's target SDK once and caches it. On one manufacturer's devices the held-permission check
 * also consults app ops.
 */
package de.dallavex.ocr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    /**
     * -1 means the value has not been read yet. It stays -1 after a failed lookup, so the next
     * call tries again.
     */
    private static volatile int targetSdkVersion = -1;

    /**
     * Returns true only for a non-empty array in which every entry is PERMISSION_GRANTED;
     * {GRANTED, DENIED} gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first permission not held. With no permissions passed the loop does not run,
     * and the result is true.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSelfPermission(Context context, String permission) {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return hasSelfPermissionForXiaomi(context, permission);
        }

        try {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            // Any runtime failure of the check is treated as not granted.
            return false;
        }
    }

    private static boolean hasSelfPermissionForXiaomi(Context context, String permission) {
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no matching app op is reported as held, without checking its grant
        // state.
        if (op == null) {
            return true;
        }
        // noteOp records an access of the op as well as returning its mode. The result is true
        // only if the app op is allowed and the permission is granted.
        int result = AppOpsManagerCompat.noteOp(context, op, android.os.Process.myUid(), context.getPackageName());
        return result == AppOpsManagerCompat.MODE_ALLOWED &&
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static int getTargetSdkVersion(Context context) {
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            //Ignore
        }
        return targetSdkVersion;
    }
}
