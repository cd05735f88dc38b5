/*
 * Runs the capture of one side of an identity document. The start intent carries the key, the
 * licensee, the document type, the side and the OCR flag, and onCreate reads them into fields.
 * onCreate then hands control to the camera-permission dispatcher, which calls scanDocument once
 * the permission is held. scanDocument launches the scan screen for a result, using a request code
 * for each side. onActivityResult passes the outcome back to the caller and finishes, while the
 * permission callbacks end the screen with PERMISSIONS_DENIED or offer this app's settings page.
 */
package de.dallavex.identityvideo.ocr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.activity.BaseActivity;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.ocr.sdk.OcrSettings;

import permissions.dispatcher.PermissionRequest;

public class ScanDocumentActivity extends BaseActivity
{
    private static final String TAG = ScanDocumentActivity.class.getSimpleName();

    private static final String KEY_DOCUMENT_TYPE = "KEY_DOCUMENT_TYPE";
    /**
     * Public so callers can tell which side a returned scan belongs to, because handleScanResult
     * copies the side into the successful result data under this key.
     */
    public static final String KEY_IS_FRONT = "KEY_IS_FRONT";
    private static final String KEY_MICROBLINK_KEY = "KEY_MICROBLINK_KEY";
    private static final String KEY_MICROBLINK_LICENSEE = "KEY_MICROBLINK_LICENSEE";
    public static final String KEY_USE_OCR = "KEY_USE_OCR";

    /**
     * Custom result code for a refused camera permission, distinct from RESULT_OK (-1),
     * RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int PERMISSIONS_DENIED = 22;

    private String documentType;
    private String microblinkKey;
    private String microblinkLicensee;
    private boolean isFront;
    private boolean useOcr;
    private ProgressBar progressBar;

    @Override
    protected boolean keepScreenOn()
    {
        return false;
    }

    /**
     * Every value written here is read back in onCreate under the same key. If the intent lacks
     * the side or OCR extra, onCreate falls back to a front scan without OCR.
     */
    public static Intent getIntent(Context context, String microblinkKey, String microblinkLicensee, String type, boolean isFront, boolean useOcr)
    {
        Intent intent = new Intent(context, ScanDocumentActivity.class);
        intent.putExtra(KEY_DOCUMENT_TYPE, type);
        intent.putExtra(KEY_IS_FRONT, isFront);
        intent.putExtra(KEY_MICROBLINK_KEY, microblinkKey);
        intent.putExtra(KEY_MICROBLINK_LICENSEE, microblinkLicensee);
        intent.putExtra(KEY_USE_OCR, useOcr);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_front_document);

        setTitle(R.string.identityui_permissions_title);
        initViews();

        documentType = getIntent().getStringExtra(KEY_DOCUMENT_TYPE);
        microblinkKey = getIntent().getStringExtra(KEY_MICROBLINK_KEY);
        microblinkLicensee = getIntent().getStringExtra(KEY_MICROBLINK_LICENSEE);
        isFront = getIntent().getBooleanExtra(KEY_IS_FRONT, true);
        useOcr = getIntent().getBooleanExtra(KEY_USE_OCR, false);


        // The extras must be read before this call, because an already granted permission runs
        // scanDocument at once, and scanDocument reads isFront, useOcr and the fields used by
        // getOcrSettings.
        ScanDocumentActivityPermissionsDispatcher.scanDocumentWithPermissionCheck(ScanDocumentActivity.this);
        setMenuButton(R.drawable.ic_close, ToolbarButton.LEFT);
    }

    private void initViews()
    {
        progressBar = findViewById(R.id.loadingView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 350: front side scan, 351: back side scan
        if (requestCode == DefaultScanActivity.OCR_SCAN_FRONT_REQUEST_CODE || requestCode == DefaultScanActivity.OCR_SCAN_BACK_REQUEST_CODE)
        {
            handleScanResult(resultCode, data);
        }
        else
        {
            // Any request code other than the two scan codes ends the screen with
            // RESULT_FIRST_USER, so the caller can tell it apart from success and cancellation.
            setResult(RESULT_FIRST_USER);
            Log.e(TAG, "Scan request returns with wrong requestCode: " + requestCode);
            finish();
        }
    }

    /**
     * On RESULT_OK the scan's data intent is forwarded with the side added. Any other code,
     * including RESULT_CANCELED, is passed through without data. Both branches close this
     * activity.
     */
    private void handleScanResult(int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            data.putExtra(KEY_IS_FRONT, isFront);
            setResult(RESULT_OK, data);
            Logger.log("successful scan");
            finish();
        } else
        {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Only the permission dispatcher calls this, after the camera permission is held. The front
     * side is started at once. The back side shows the progress bar, starts the scan 500 ms later
     * and then hides the bar. An UnsatisfiedLinkError while building the intent or starting the
     * front scan closes the screen without setting a result, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    void scanDocument()
    {
        try
        {
            Intent intent = DefaultScanActivity.getIntent(this, getOcrSettings(), isFront, useOcr);
            if(isFront)
            {
                startActivityForResult(intent, DefaultScanActivity.OCR_SCAN_FRONT_REQUEST_CODE);
            } else
            {
                if(progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                // Posting to the main looper keeps the delayed startActivityForResult and the
                // progress bar update on the UI thread. This delayed call runs after the try block
                // has returned, so the catch does not cover it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    startActivityForResult(intent, DefaultScanActivity.OCR_SCAN_BACK_REQUEST_CODE);
                    if (progressBar != null)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 500);
            }
        } catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code and ignores any other.
        ScanDocumentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shown when the system says a rationale is due. Confirming asks the system again through
     * request.proceed. Declining calls request.cancel, which leads to showDeniedForCamera, and
     * then finish.
     */
    void showRationaleForCamera(PermissionRequest request)
    {
        new AlertDialog.Builder(this).setTitle(R.string.identityui_permissions_title)
                .setMessage(R.string.identityui_camera_permission_rationale)
                .setPositiveButton(R.string.identityui_permissions_rationale_confirm, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.identityui_permissions_rationale_decline, ((dialog, button) -> {
                    request.cancel();
                    finish();
                })).show();
    }

    void showDeniedForCamera()
    {
        Toast.makeText(this, R.string.identityui_permissions_denied, Toast.LENGTH_SHORT).show();
        // The caller receives PERMISSIONS_DENIED with no data.
        setResult(PERMISSIONS_DENIED);
        finish();
    }

    /**
     * Reached when the request was refused and the system no longer offers a rationale. The
     * positive button opens this app's details page in system settings and leaves this activity
     * open. The negative button closes the dialog and the activity without setting a result here.
     */
    void showNeverAskForCamera()
    {
        new AlertDialog.Builder(this).setMessage(R.string.identityui_camera_permission_settings_message)
                .setPositiveButton(R.string.identityui_permissions_settings_confirm, (dialog, button) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.identityui_permissions_settings_decline, ((dialog, button) -> {
                    dialog.dismiss();
                    finish();
                })).show();
    }

    public OcrSettings getOcrSettings()
    {
        // The timeout is fixed at 40 seconds. The settings are built fresh on each call from the
        // fields set in onCreate, so this must not run before those are read.
        int timeoutInSeconds = 40;
        return new OcrSettings(microblinkKey, microblinkLicensee, this.documentType, this.isFront, timeoutInSeconds, 0);
    }
}
