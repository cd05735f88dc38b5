/*
 * Shows the deactivated-PIN info screen: onCreate asks the eID SDK, with the surname and short
 * code from the launch intent, whether an email address exists, and the email-info row becomes
 * visible only when the asynchronous answer is true. getNewIntent writes the three extras that
 * onCreate and onEmailInfoClick read back. Tapping the row requests PIN information by email with
 * the stored blocked flag, and tapping next returns RESULT_OK and closes the screen.
 */
package de.dallavex.identityvideo.pin.deactivated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import de.dallavex.eidsdk.EidSdk;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.activity.BaseActivity;

public class DeactivatedInfoActivity extends BaseActivity {

    /**
     * These keys must match between getNewIntent and the reads in onCreate and onEmailInfoClick.
     */
    private static final String KEY_SURNAME = "KEY_SURNAME";
    private static final String KEY_SHORT_CODE = "KEY_SHORT_CODE";
    private static final String IS_BLOCKED = "IS_BLOCKED";

    Button btnNext;
    RelativeLayout lEmailInfo;

    public static Intent getNewIntent(Context context, String surname, String shortCode, boolean isBlocked) {
        Intent intent = new Intent(context, DeactivatedInfoActivity.class);
        intent.putExtra(KEY_SURNAME, surname);
        intent.putExtra(KEY_SHORT_CODE, shortCode);
        intent.putExtra(IS_BLOCKED, isBlocked);
        return intent;
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_deactivated_info);

        lEmailInfo = findViewById(R.id.l_email_info);
        btnNext = findViewById(R.id.btn_next);

        initToolbarViews();

        EidSdk
                .getInstance()
                .hasOrderEmail(
                        getIntent().getExtras().getString(KEY_SURNAME),
                        getIntent().getExtras().getString(KEY_SHORT_CODE),
                        result -> lEmailInfo.setVisibility(result? View.VISIBLE : View.GONE));

        lEmailInfo.setOnClickListener(v -> onEmailInfoClick());
        btnNext.setOnClickListener(v -> onNextClick());
    }

    private void initToolbarViews() {
        setTitle(R.string.identityui_deactivatedinfo_title);
    }

    public void onEmailInfoClick() {
        // Sending PIN info per mail
        EidSdk
                .getInstance()
                .sendInfoPerEmail(this::handleIsSentCallback, getIntent().getExtras().getBoolean(IS_BLOCKED, false));
    }

    public void onNextClick() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void handleIsSentCallback(boolean isSent) {

    }
}
