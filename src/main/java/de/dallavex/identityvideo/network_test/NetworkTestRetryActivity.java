/*
 * Screen that shows a finished connection test's quality and lets the user repeat the test or
 * continue to identification. The quality arrives as an Intent extra and is handed to the
 * presenter. The presenter sets the texts and decides whether the continue button is shown. Either
 * choice finishes with RESULT_OK, and KEY_REPEAT_TEST_STATUS carries 3240 to repeat or 3241 to
 * start identification.
 */
package de.dallavex.identityvideo.network_test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.dallavex.identityvideo.BaseMvpActivity;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.databinding.ActivityNetworkTestRetryBinding;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.networktest.NetworkTestResult;

public class NetworkTestRetryActivity extends BaseMvpActivity<NetworkTestRetryView, NetworkTestRetryPresenter> implements NetworkTestRetryView {

    /**
     * Values placed under KEY_REPEAT_TEST_STATUS so the caller can tell the two choices apart,
     * since both return RESULT_OK.
     */
    public static final int STATUS_REPEAT_TEST = 3240;
    public static final int STATUS_START_IDENTIFICATION = 3241;
    public static final String KEY_REPEAT_TEST_STATUS = "REPEAT_TEST_STATUS";
    private static final String KEY_NETWORK_QUALITY = "NETWORK_QUALITY";

    /**
     * Kept after onCreate only so onRetryClick can pick its log tag.
     */
    private int quality;
    TextView mainText;
    TextView secondaryText;
    Button retryButton;
    Button continueButton;
    View view;
    private ActivityNetworkTestRetryBinding binding;

    public static Intent getInstance(Context context, int networkTestQuality) {
        final Intent intent = new Intent(context, NetworkTestRetryActivity.class);
        intent.putExtra(KEY_NETWORK_QUALITY, networkTestQuality);
        return intent;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.identityui_networktest_title);
    }

    @Override
    public boolean showLeftButton() {
        return true;
    }

    @Override
    public View getLayoutId() {
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityNetworkTestRetryBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing. A value the presenter does not match leaves the
        // layout's own texts and buttons unchanged.
        quality = getIntent().getIntExtra(KEY_NETWORK_QUALITY, 0);

        presenter.setNetworkQuality(quality);
        binding.continueButton.setOnClickListener(view -> onContinueClick());
        binding.retryButton.setOnClickListener(view -> onRetryClick());

    }

    @Override
    public NetworkTestRetryPresenter createPresenter() {
        return new NetworkTestRetryPresenter();
    }

    @Override
    public void setContinueButtonVisibility(boolean visible) {
        binding.continueButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty on purpose: calls from the presenter have no visible effect in this layout.
     */
    @Override
    public void setNetworkCheckPromptVisibility(boolean visible) {
    }

    @Override
    public void setMainTextId(int resourceId) {
        // Takes a string resource id, not text.
        binding.networkQualityDescription.setText(resourceId);
    }

    @Override
    public void setSecondaryTextId(int resourceId) {
        binding.networkQuality.setText(resourceId);
    }

    @Override
    public void repeatTest() {
        Intent data = new Intent();
        data.putExtra(KEY_REPEAT_TEST_STATUS, STATUS_REPEAT_TEST);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void startVideoCall() {
        Intent data = new Intent();
        data.putExtra(KEY_REPEAT_TEST_STATUS, STATUS_START_IDENTIFICATION);
        setResult(RESULT_OK, data);
        finish();
    }

    void onContinueClick() {
        Logger.log("02/VIStarten");
        presenter.onContinue();
    }

    void onRetryClick() {

        // The log tag depends on quality: medium logs "01", low or ERROR logs "02", and any other
        // value logs nothing. The presenter is told to repeat in every case.
        if (quality == NetworkTestResult.QUALITY_MEDIUM) {
            Logger.log("01/TestWiederholen");
        }else if (quality == NetworkTestResult.QUALITY_LOW || quality == NetworkTestResult.ERROR) {
            Logger.log("02/TestWiederholen");
        }
        presenter.onRepeat();
    }
}
