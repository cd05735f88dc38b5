/*
 * Static helpers for runtime permissions: checking grant results, checking held permissions (with
 * a separate app-ops path on Xiaomi devices), deciding whether a rationale is due, and reading the
 * app's target SDK version. The helpers are independent of each other; only getTargetSdkVersion
 * keeps state, a cached value.
 */
package de.dallavex.identityvideo;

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
     * Cache for getTargetSdkVersion, where -1 means not yet read; volatile lets other threads see
     * the stored value.
     */
    private static volatile int targetSdkVersion = -1;

    /**
     * @param grantResults all permission result
     * @return true 所有都授权了 false 没有完全授权
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array counts as not granted, so the check never passes vacuously.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * check the granted state for any permission.
     * 
     * @param permissions to be checked
     * @return false if even one permission denied, true otherwise
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // With no permissions passed, the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (!hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 由于小米部分版本通过ContextCompat.checkSelfPermission()，Manifest中声明的权限即认为获得了系统授权，
     * 
     * 提供了适配小米特殊权限系统的系统权限处理方式
     */
    private static boolean hasSelfPermission(Context context, String permission) {
        // The manufacturer is matched case-insensitively; on such devices the app-ops check
        // replaces the plain check.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return hasSelfPermissionForXiaomi(context, permission);
        }
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }

    private static boolean hasSelfPermissionForXiaomi(Context context, String permission) {
        String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no matching app op is treated as granted without any further check.
        if (permissionToOp == null) {
            return true;
        }
        // noteOp also records the operation for this app's uid and package; any mode other than
        // MODE_ALLOWED means denied.
        int noteOp = AppOpsManagerCompat.noteOp(context, permissionToOp, android.os.Process.myUid(),
                context.getPackageName());
        if (noteOp != AppOpsManagerCompat.MODE_ALLOWED) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * if user had rejected any one of the permissions, return true, otherwise false
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (rationale) {
                return true;
            }
        }
        return false;
    }

    public static int getTargetSdkVersion(Context context) {
        // A failed lookup leaves -1 in place, so this call returns -1 and the next call tries
        // again.
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }
        
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return targetSdkVersion;
    }
}
