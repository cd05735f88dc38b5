/*
 * Drives one eID identification. On creation it subscribes to the SDK stop stream, fetches a TC
 * token URL for the stored order id and procedure type, decodes and checks it, then starts the
 * drop-in identification activity for a result. A successful result is converted and posted to the
 * identity backend, and the SDK is stopped with a success reason once that post succeeds. A failed
 * post, or a result saying NFC is not possible, shows a retry fragment. That fragment calls back
 * into onRetry, which restarts the flow, or onContinue, which stops the SDK without eID.
 */
package de.dallavex.eidsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.api.ApiManager;
import de.dallavex.eidsdk.api.ProcedureType;
import de.dallavex.eidsdk.api.interfaces.IApiManager;
import de.dallavex.eidsdk.api.retrofit.responses.TcTokenResponse;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.ui.identsdkui.DropInIdentificationActivity;
import de.dallavex.eidsdk.utils.CheckInternetState;
import de.dallavex.eidsdk.utils.EidResultUrlConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class EidHandlerActivity extends AppCompatActivity implements RetryNfcFlowFragment.IRetryFragmentCallback {
    private static final String TAG = EidHandlerActivity.class.getName();
    /**
     * Request code that marks results coming back from the drop-in identification activity.
     */
    public static final int REQUEST_EID_ACTIVATION = 9372;
    /**
     * Intent extra key under which the drop-in activity returns its redirect URL.
     */
    public static final String REDIRECTURL = "redirecturl";
    /**
     * Kept so that a change-PIN restart can launch the drop-in activity again with the same URL.
     */
    private String tcTokenUrl;
    private ProgressBar loadingIndicator;
    private Disposable sdkStopSubscriber;
    /**
     * Static and set once a valid TC token URL has been received.
     */
    public static boolean isSdkInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_use_case_selector);
        loadingIndicator = findViewById(R.id.progress_circular);
        // Subscribes before any loading starts, because the stop stream does not replay, so a stop
        // emitted later in the flow still finishes this activity.
        subscribeForSdkStop();
        generateTcTokenUrlWithHashApi();
        setLoadingVisibilityListener();
    }

    private void subscribeForSdkStop() {
        sdkStopSubscriber = SdkManager.getInstance().subscribeForFinishSdk()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stoppedReason -> finish(),
                        Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscription so a later stop signal does not call finish on a destroyed
        // activity.
        unsubscribeForSdkStop();

        super.onDestroy();
    }

    private void unsubscribeForSdkStop() {
        if (sdkStopSubscriber != null && !sdkStopSubscriber.isDisposed())
            sdkStopSubscriber.dispose();
    }

    private void setLoadingVisibilityListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // The spinner shows while no fragment is on the back stack, for example while the
            // token loads, and is hidden while the retry fragment is shown.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                loadingIndicator.setVisibility(View.VISIBLE);
            else
                loadingIndicator.setVisibility(View.INVISIBLE);
        });
    }

    private void sendSuccessfulIdentification(String url) {
        // The post runs on the io scheduler and its result is handled on the main thread; success
        // stops the SDK and closes this activity.
        ApiManager.getInstance().getEIDApi()
                .sendIdentificationResult(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    SdkManager.getInstance().stopSdk(StoppedReason.IDENTIFICATION_END_SUCCESS);
                    finish();
                }, t -> {
                    Log.e(TAG, "Failed to send eID result to identity backend with return URL: " + url, t);
                    // A backend failure does not end the flow; it offers the retry screen instead.
                    openRetryNfcFlowScreen();
                });
    }

    private void openRetryNfcFlowScreen() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment, new RetryNfcFlowFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private ProcedureType getProcedureType() {
        final ProcedureType procedureType = SdkManager.getInstance().getEidMode();

        // Falls back to PIN when no mode has been set.
        return (procedureType == null) ? ProcedureType.PIN : procedureType;
    }

    private void gotoDropInIdentificationActivity(String tcTokenUrl) {
        // Start Drop-In activity for eID identification
        startActivityForResult(
                DropInIdentificationActivity.Companion.getIntent(
                        EidHandlerActivity.this,
                        tcTokenUrl,
                        false,
                        getProcedureType(),
                        SdkManager.getInstance().getCan()), REQUEST_EID_ACTIVATION);
    }

    public void generateTcTokenUrlWithHashApi() {
        // ApiManager.getInstance can throw IllegalStateException; the exception is caught and
        // logged, and then nothing is loaded.
        IApiManager apiManager = null;
        try {
            apiManager = ApiManager.getInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (apiManager != null) {
            // The URL is mapped out of the response and URL-decoded before the check, so an
            // encoded value such as one containing %3A is matched against the web URL pattern in
            // its plain form.
            apiManager.getEIDApi()
                    .loadTcTokenUrl(SdkManager.getInstance().getOrderId(), getProcedureType())
                    .map(TcTokenResponse::getTcTokenUrl)
                    .map(url -> URLDecoder.decode(url, StandardCharsets.UTF_8.name()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(decodedTcTokenUrl -> {
                        if (isValidUrl(decodedTcTokenUrl)) {
                            tcTokenUrl = decodedTcTokenUrl;
                            isSdkInitialized = true;
                            gotoDropInIdentificationActivity(decodedTcTokenUrl);
                        } else {
                            // A URL that fails the web-URL pattern is handled like a network
                            // error: a dialog is shown and the activity is closed.
                            CheckInternetState.showNoNetworkConnectivityDialogNeedFinish(this);
                        }
                    }, throwable -> {
                        CheckInternetState.showNoNetworkConnectivityDialogNeedFinish(this);
                    });
        }
    }

    private boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onActivityResult requestCode=" + Integer.toString(requestCode) + " resultCode=" + Integer.toString(resultCode));
        if (requestCode == REQUEST_EID_ACTIVATION) {
            // Both RESULT_OK and non-null data are needed; RESULT_OK with null data falls through
            // to the final branch and finishes.
            if (resultCode == Activity.RESULT_OK && data != null) { // Identification is completed successfully
                String url = data.getStringExtra(REDIRECTURL);

                // convert url from eid app to identity backend needed format
                if (url != null) {
                    EidResultUrlConverter converter = new EidResultUrlConverter(url);
                    url = converter.convertToSuccessUrl();
                }
                sendSuccessfulIdentification(url);
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                // A change-PIN cancel starts the drop-in activity again with the stored token URL
                // and the flag set to true.
                boolean isBtnChangePinClicked = data.getBooleanExtra(DropInIdentificationActivity.KEY_IS_BTN_CHANGE_PIN_CLICKED, false);
                if (isBtnChangePinClicked) {
                    startActivityForResult(DropInIdentificationActivity.Companion.getIntent(EidHandlerActivity.this, tcTokenUrl, true, getProcedureType(), SdkManager.getInstance().getCan()), REQUEST_EID_ACTIVATION);
                } else if (data.hasExtra(DropInIdentificationActivity.NFCNOTPOSSIBLE)) {
                    openRetryNfcFlowScreen();
                }
            } else {
                // Any other result code, or a cancel without data, closes this activity.
                finish();
            }
        }
    }

    @Override
    public void onRetry() {
        // Calls popBackStack once per fragment the manager holds; each call queues one pop, so a
        // single retry fragment gives one pop.
        int backStackSize = getSupportFragmentManager().getFragments().size();
        for (int i = 0; i < backStackSize; i++) {
            getSupportFragmentManager().popBackStack();
        }

        // In PIN mode, all SDK activities, this one included, are closed and the flow restarts at
        // its points identification screen. Other modes only reload the TC token URL.
        if (getProcedureType() == ProcedureType.PIN) {
            SdkManager.getInstance().closeAllActivities();
            startActivity(NavigationActivity.getNewIntent(EidHandlerActivity.this, NavigationActivity.POINTS_IDENTIFICATION));
        } else generateTcTokenUrlWithHashApi();
    }

    @Override
    public void onContinue() {
        // Only stops the SDK; the stop subscription from onCreate then finishes this activity.
        SdkManager.getInstance().stopSdk(StoppedReason.CONTINUE_WITHOUT_EID);
    }
}
