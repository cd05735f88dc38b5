/*
 * Checks how PermissionsActivity answers its caller about camera and microphone permissions under
 * Robolectric. Each test opens it through start(), which turns the intent built by getIntent into
 * a live activity. One test grants both permissions first and expects an immediate OK. The other
 * refuses them, follows the settings dialog and expects a canceled result.
 */
package de.dallavex.identityvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Starting from a host activity yields exactly the intent a caller would send, extras
     * included. Building the activity from it runs onCreate, so any permissions a test grants must
     * be set before this call.
     */
    private PermissionsActivity start() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(PermissionsActivity.getIntent(host, PERMISSIONS, "why", "settings"), 350);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
    }

    @Test
    public void grantedPermissionsReturnOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionsActivity screen = start();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void refusedPermissionsShowTheSettingsTextAndReturnCanceled() {
        PermissionsActivity screen = start();
        assertEquals(PERMISSIONS[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Drops everything started so far, so the next started activity read below can only be the
        // one opened by the dialog button.
        shadowOf(screen).clearNextStartedActivities();

        // The test hands in request code 1 with both permissions denied, as if the system dialog
        // had been refused.
        screen.onRequestPermissionsResult(1, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it has to run before the
        // started activity and the result are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
