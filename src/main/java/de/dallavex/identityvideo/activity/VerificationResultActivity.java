/*
 * Reads two extras. The boolean picks both the message and the result code, and a missing value
 * counts as failure; the redirect string is read only when Finish is tapped.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import de.dallavex.identityvideo.sdk.R;

/**
 * Shows whether the video identification succeeded. Finish opens the order's redirect address, if
 * there is one, and ends with RESULT_OK after a success, RESULT_CANCELED otherwise.
 */
public class VerificationResultActivity extends BaseActivity {

    private static final String KEY_REDIRECT_URL = "KEY_REDIRECT_URL";
    private static final String KEY_VERIFICATION_RESULT = "KEY_VERIFICATION_RESULT";

    public static Intent getIntent(Context context, String redirectUrl, boolean verificationResult) {
        Intent intent = new Intent(context, VerificationResultActivity.class);
        intent.putExtra(KEY_REDIRECT_URL, redirectUrl);
        intent.putExtra(KEY_VERIFICATION_RESULT, verificationResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itm_vsdk_activity_verification_result);
        setTitle(R.string.itm_vsdk_verification_title);
        boolean verified = getIntent().getBooleanExtra(KEY_VERIFICATION_RESULT, false);
        ((TextView) findViewById(R.id.verification_result_message)).setText(
                verified ? R.string.itm_vsdk_verification_success : R.string.itm_vsdk_verification_failed);
        findViewById(R.id.verification_result_finish).setOnClickListener(v -> {
            String redirectUrl = getIntent().getStringExtra(KEY_REDIRECT_URL);
            // A null or empty redirect skips this step; otherwise the address goes out as
            // ACTION_VIEW to whatever app handles it, and this screen still finishes.
            if (!TextUtils.isEmpty(redirectUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
            }
            // The result follows the identification outcome, not whether a redirect was opened.
            setResult(verified ? RESULT_OK : RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }
}
