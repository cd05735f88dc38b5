/*
 * Shows a pre-video identification screen whose email-info row is visible only when the SDK
 * reports an order email for the given surname and short code. A caller builds the start intent
 * with getNewIntent; onCreate reads those extras back, queries the SDK and toggles the row from
 * the callback. Tapping the row asks the SDK to send info by email, passing the blocked flag, and
 * tapping next ends the screen with RESULT_OK.
 */
package de.dallavex.identityvideo.pre_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.dallavex.eidsdk.EidSdk;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.activity.BaseActivity;

public class PreVideoIdentificationActivity extends BaseActivity {
    private static final String KEY_SURNAME = "KEY_SURNAME";
    private static final String KEY_SHORT_CODE = "KEY_SHORT_CODE";
    private static final String IS_BLOCKED = "IS_BLOCKED";

    @BindView(R.id.l_email_info)
    RelativeLayout rlPerEmail;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * The extras set here are required, because onCreate and onEmailInfoClick read getExtras()
     * without a null check.
     */
    public static Intent getNewIntent(Context context, String surname, String shortCode,
                                      boolean isBlocked) {
        Intent intent = new Intent(context, PreVideoIdentificationActivity.class);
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_pre_video_identification);
        // Must come after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        initToolbarViews();
        // The row keeps its layout visibility until the callback answers; true shows it, and false
        // hides it with GONE so it takes no space.
        EidSdk.getInstance().hasOrderEmail(getIntent().getExtras().getString(KEY_SURNAME),
                getIntent().getExtras().getString(KEY_SHORT_CODE), result ->
                        rlPerEmail.setVisibility(result ? View.VISIBLE : View.GONE));
    }

    private void initToolbarViews() {
        setTitle(R.string.identityui_prevideoidentification_title);
    }

    @OnClick(R.id.l_email_info)
    public void onEmailInfoClick(final View view) {
        // IS_BLOCKED falls back to false when the extra is absent.
        EidSdk.getInstance().sendInfoPerEmail(this::handleIsSentCallback,
                getIntent().getExtras().getBoolean(IS_BLOCKED, false));
    }

    private void handleIsSentCallback(final boolean isSent) {
    }

    @OnClick(R.id.btn_next)
    public void onNextClick(final View view) {
        // The result intent is empty, so the caller learns only that the user went on, with no
        // data attached.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
