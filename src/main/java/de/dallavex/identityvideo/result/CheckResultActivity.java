/*
 * Polls the identification backend for an order's check status until a response body arrives, then
 * maps the status string to an activity result. While it polls, a waiting fragment is shown. A
 * "continue" status closes the screen at once, and any other status replaces the waiting fragment
 * with a result fragment and may open a redirect URL or a rating dialog. The launch intent comes
 * from one of two getIntent overloads and carries either a success/fail RedirectUrl pair or one
 * general URL, along with the order id. onDestroy raises a flag that stops further retries and
 * result handling.
 */
package de.dallavex.identityvideo.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.activity.BaseActivity;
import de.dallavex.identityvideo.activity.rateme.RateMeDialogFragment;
import de.dallavex.identityvideo.network.IIdentityApi;
import de.dallavex.identityvideo.network.RedirectUrl;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.network.responses.CheckStatusResponse;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckResultActivity extends BaseActivity {

    private static final String TAG = "CheckResultActivity";

    /**
     * Milliseconds the Handler waits before it sends the status request again after a failure or
     * an empty body.
     */
    private static final long DELAY_BETWEEN_RETRIES = 1000;

    /**
     * Result codes set for the caller. A status other than success, fail or continue yields
     * RESULT_CANCELED instead.
     */
    public static final int RESULT_IDENTIFICATION_CONTINUE = 101;
    public static final int RESULT_IDENTIFICATION_FAIL = 102;
    public static final int RESULT_IDENTIFICATION_SUCCESS = 103;

    public static final String ORDER_ID = "ORDER_ID";
    public static final String SEPARATE_REDIRECT_URLS = "SEPARATE_REDIRECT_URLS";
    public static final String GENERAL_REDIRECT_URL = "GENERAL_REDIRECT_URL";

    private String orderId;
    /**
     * Each getIntent overload fills only one of these two. showResult prefers redirectUrls
     * whenever it is non-null.
     */
    private String redirectUrl;
    private RedirectUrl redirectUrls;

    /**
     * Checked before each retry is scheduled and before a result is handled, so no new call
     * starts and no result is shown after onDestroy.
     */
    private boolean isPollingCancelled = false;

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

    public static Intent getIntent(Context context, String orderId, RedirectUrl redirectUrl) {
        Intent intent = new Intent(context, CheckResultActivity.class);
        intent.putExtra(SEPARATE_REDIRECT_URLS, redirectUrl);
        intent.putExtra(ORDER_ID, orderId);
        return intent;
    }

    public static Intent getIntent(Context context, String orderId, String redirectUrl) {
        Intent intent = new Intent(context, CheckResultActivity.class);
        intent.putExtra(GENERAL_REDIRECT_URL, redirectUrl);
        intent.putExtra(ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPollingCancelled = false;

        setContentView(R.layout.activity_check_result);

        // The waiting fragment is added only on first creation, because after recreation the
        // fragment manager restores the fragment already in the container. commitNow attaches it
        // before polling starts.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                       .replace(
                                               R.id.fragment_container,
                                               CheckResultFragment.newInstance())
                                       .commitNow();
        }

        Bundle data = getIntent().getExtras();
        if (data != null) {
            orderId = data.getString(ORDER_ID);
            redirectUrl = data.getString(GENERAL_REDIRECT_URL);
            try {
                // A wrongly typed extra is logged and leaves redirectUrls null, so showResult
                // falls back to the general URL.
                redirectUrls = (RedirectUrl) data.getSerializable(SEPARATE_REDIRECT_URLS);
            } catch (ClassCastException e) {
                Log.e(TAG, "Failed to cast extra data for redirect URls to a RedirectUrl object", e);
            }
        }

        // Polling starts on every onCreate, including after recreation.
        pollIdentificationResult(orderId);
    }

    @Override
    protected void onDestroy() {
        isPollingCancelled = true;
        super.onDestroy();
    }

    private void pollIdentificationResult(String orderId) {
        // The API proxy is built once here and reused by every retry of this polling run.
        IIdentityApi api = RetrofitClient.Companion.getRetrofitObjectForMobile()
                                                   .create(IIdentityApi.class);

        checkIdentificationResult(api, orderId);
    }

    /**
     * Each attempt enqueues the request asynchronously. Network failures and responses without a
     * body, which includes non-2xx responses in Retrofit, both go to handleFailedCheckStatusCall.
     * Polling therefore repeats about once a second until a body arrives or the activity is
     * destroyed.
     */
    private void checkIdentificationResult(final IIdentityApi api, final String orderId) {
        Call<CheckStatusResponse> call = api.doCheckStatus(orderId);
        call.enqueue(new Callback<CheckStatusResponse>() {
            @Override
            public void onResponse(Call<CheckStatusResponse> call, Response<CheckStatusResponse> response) {
                if (response.body() == null) {
                    handleFailedCheckStatusCall(api, orderId);
                } else if (!isPollingCancelled) {
                    CheckStatusResponse result = response.body();
                    CheckResultActivity.this.handleResult(result.getResult());
                }
            }

            @Override
            public void onFailure(Call<CheckStatusResponse> call, Throwable t) {
                handleFailedCheckStatusCall(api, orderId);
            }
        });
    }

    private void handleResult(String result) {
        int resultCode = resultCodeForResult(result);
        // The result code is set before either branch, so the caller receives it whether the
        // screen finishes now or later through the result fragment's button.
        setResult(resultCode);

        Log.d(TAG, "Set identification result. " + result);

        if (result.equalsIgnoreCase("continue")) {
            // Nothing to display if the result is continue. We close this screen and continue with the workflow
            finish();
        } else {
            // display the result of the check process. e.g. an error message
            showResult(result);
        }
    }

    private int resultCodeForResult(String result) {
        // The switch is case-sensitive. For example, "SUCCESS" falls to default and yields
        // RESULT_CANCELED.
        switch (result) {
            case "success" :
                return RESULT_IDENTIFICATION_SUCCESS;
            case "fail" :
                return RESULT_IDENTIFICATION_FAIL;
            case "continue" :
                return RESULT_IDENTIFICATION_CONTINUE;
            default :
                return RESULT_CANCELED;
        }
    }

    private void handleFailedCheckStatusCall(IIdentityApi api, String orderId) {
        // stop the polling when activity is destroyed
        if (isPollingCancelled) {
            return;
        }

        // wait one second and then retry again
        new Handler().postDelayed(() -> CheckResultActivity.this.checkIdentificationResult(api, orderId), DELAY_BETWEEN_RETRIES);
    }

    private void showResult(String result) {
        setTitle("");
        getSupportFragmentManager().beginTransaction()
                                   .replace(
                                           R.id.fragment_container,
                                           IdentificationResultFragment.newInstance(result))
                                   .commitNow();


        // Uses the same success-or-continue rule as IdentificationResultFragment, so the redirect
        // choice matches the message on screen.
        boolean isSuccessful = result != null && (result.equals("success") || result.equals("continue"));
        Uri url = null;

        // With a RedirectUrl, success picks getSuccess and anything else picks getFail. A null or
        // empty choice means no redirect. Without a RedirectUrl, the general URL is used for both
        // outcomes.
        if (redirectUrls != null) {
            String relevantUrl = isSuccessful? redirectUrls.getSuccess() : redirectUrls.getFail();
            if (relevantUrl != null && !relevantUrl.isEmpty()) {
                url = Uri.parse(relevantUrl);
            }
        } else if (redirectUrl != null && !redirectUrl.isEmpty()) {
            url = Uri.parse(redirectUrl);
        }

        // The URL opens in whatever app handles ACTION_VIEW. The rating dialog appears only when
        // no redirect happens and the check succeeded.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(url);
            startActivity(intent);
        } else if (isSuccessful) {
            showRateMeDialog();
        }
    }

    private void showRateMeDialog() {
        // The SDK's rating flag gates the dialog. It is non-cancelable, so the user must leave it
        // through the dialog's own controls.
        if (IdentityVideoSDK.getInstance().getParams().isRatingEnable()) {
            FragmentManager fm = getSupportFragmentManager();
            RateMeDialogFragment fragment = RateMeDialogFragment.newInstance();
            fragment.setCancelable(false);
            fragment.show(fm, RateMeDialogFragment.TAG);
        }
    }
}
