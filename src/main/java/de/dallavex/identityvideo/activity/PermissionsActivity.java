/*
 * Runs one permission request per launch. getIntent packs the permissions and both texts; onCreate
 * finishes at once when all permissions are already held, or else asks the system;
 * onRequestPermissionsResult picks the dialog text from whether the system would still show a
 * rationale. The dialog cannot be dismissed, so its OK button is the only way to finish with
 * RESULT_CANCELED.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import de.dallavex.identityvideo.PermissionUtil;

/**
 * Asks for runtime permissions. Ends with RESULT_OK when all are granted. When one is refused it
 * shows the rationale text (the system may ask again later) or the settings text (it won't ask
 * again; OK then opens the app's settings), and ends with RESULT_CANCELED.
 */
public class PermissionsActivity extends AppCompatActivity {

    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static final String KEY_RATIONALE_TEXT = "KEY_RATIONALE_TEXT";
    private static final String KEY_SETTINGS_TEXT = "KEY_SETTINGS_TEXT";
    private static final int REQUEST_PERMISSIONS = 1;

    private String[] permissions;

    public static Intent getIntent(Context context, String[] permissions, String rationaleText, String settingsText) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_RATIONALE_TEXT, rationaleText);
        intent.putExtra(KEY_SETTINGS_TEXT, settingsText);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (savedInstanceState != null) {
            // After recreation, the request the first instance made is still pending and its
            // result comes to this instance, so asking here would start a second request.
            return;
        }
        if (PermissionUtil.hasSelfPermissions(this, permissions)) {
            finishWithResult(RESULT_OK);
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When every result is granted, the screen ends at once with RESULT_OK.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            finishWithResult(RESULT_OK);
            return;
        }
        // Uses the permissions the system just answered, not the field; true means the user may
        // still be asked, so the rationale text is chosen.
        boolean askAgain = PermissionUtil.shouldShowRequestPermissionRationale(this, permissions);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(askAgain ? KEY_RATIONALE_TEXT : KEY_SETTINGS_TEXT))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!askAgain) {
                        // Settings open on top, yet this screen still finishes canceled; the
                        // caller has to launch it again to learn of a grant made there.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                    finishWithResult(RESULT_CANCELED);
                })
                .show();
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
