/*
 * Drives the identification chain by launching each SDK screen for result and routing its outcome
 * to the next screen or back to the caller. The mode is fixed on first creation: an empty hash
 * means the flow begins at StartActivity, otherwise IdentificationActivity opens directly. Hash,
 * fetched data, last result, mode and a start/result state are written to the saved-instance
 * bundle and restored in onCreate, which relaunches the flow only while the state is STATE_START.
 * The flow ends in finishIdentificationWithResult, which answers the caller, or, in start-activity
 * mode, returns to StartActivity.
 */
package de.dallavex.identityvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.activity.StartActivity;
import de.dallavex.identityvideo.activity.VerificationResultActivity;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;

/**
 * FlowManagerActivity handled intent chain for identification process.
 * It is started for result from external application that use SDK, manages started activities
 * and finish activity with result when identification done.
 * <p>
 * FlowManagerActivity supports two versions of flow:
 * 1) Start SDK activity (flow with input identification hash)
 * 2) Skip start SDK activity (start with id)
 * <p>
 * Flow looks like:
 * FlowManagerActivity -> StartActivity -> IdentificationActivity -> VerificationResultActivity
 */

public class FlowManagerActivity extends AppCompatActivity {

    private static final String TAG = "FlowManagerActivity";

    public static final String ORDER_DATA = "ORDER_DATA";
    public static final String IDENTIFICATION_HASH = "IDENTIFICATION_HASH";
    public static final String IDENTIFICATION_DATA = "IDENTIFICATION_DATA";
    public static final String IDENTIFICATION_RESULT = "IDENTIFICATION_RESULT";
    public static final String WITH_START_ACTIVITY = "WITH_START_ACTIVITY";
    private static final String STATE = "STATE";

    /**
     * Distinct request codes let onActivityResult tell which child screen returned.
     */
    private static final int REQUEST_START_ACTIVITY = 100;
    private static final int REQUEST_IDENTIFICATION_ACTIVITY = 101;
    private static final int REQUEST_VERIFICATION_RESULT_ACTIVITY = 102;

    /**
     * STATE_RESULT marks that IdentificationActivity has returned; onCreate launches nothing while
     * in that state.
     */
    private static final int STATE_START = 1;
    private static final int STATE_RESULT = 2;

    private boolean withStartActivity;

    private String identificationHash;
    private IdentificationData identificationData;
    private IdentificationResult identificationResult;

    private int state = STATE_START;

    /**
     * Builds the launch intent; a null or empty hash selects the start-activity mode in onCreate.
     */
    public static Intent getIntent(Context context, String identificationHash) {
        Intent intent = new Intent(context, FlowManagerActivity.class);
        intent.putExtra(IDENTIFICATION_HASH, identificationHash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored bundle takes precedence over the intent, so the mode and progress survive
        // recreation.
        if (savedInstanceState != null) {
            identificationHash = savedInstanceState.getString(IDENTIFICATION_HASH);
            identificationData = savedInstanceState.getParcelable(IDENTIFICATION_DATA);
            identificationResult = savedInstanceState.getParcelable(IDENTIFICATION_RESULT);
            withStartActivity = savedInstanceState.getBoolean(WITH_START_ACTIVITY);
            state = savedInstanceState.getInt(STATE);
        } else {
            Intent callIntent = getIntent();
            identificationHash = callIntent.getStringExtra(IDENTIFICATION_HASH);
            // TextUtils.isEmpty covers both null and "", so either value routes the flow through
            // StartActivity.
            withStartActivity = TextUtils.isEmpty(identificationHash);
        }

        // Only in STATE_START is a child screen launched here; after identification has returned,
        // recreation launches nothing.
        if (state == STATE_START) {
            startIdentification();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(IDENTIFICATION_HASH, identificationHash);
        outState.putParcelable(IDENTIFICATION_DATA, identificationData);
        outState.putParcelable(IDENTIFICATION_RESULT, identificationResult);
        outState.putBoolean(WITH_START_ACTIVITY, withStartActivity);
        outState.putInt(STATE, state);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A non-OK StartActivity result ends the whole flow; an OK result carries the
            // IdentificationData to identify with.
            case REQUEST_START_ACTIVITY:
                state = STATE_START;

                if (resultCode == RESULT_OK) {
                    //received identification data
                    openIdentificationActivity((IdentificationData) data.getParcelableExtra(IDENTIFICATION_DATA));
                } else {
                    // A result already held from an earlier identification is kept; the one from
                    // the Intent is used only when none exists yet.
                    if (identificationResult == null) {
                        identificationResult = data.getParcelableExtra(IDENTIFICATION_RESULT);
                    }
                    finishIdentificationWithResult(resultCode, identificationResult);
                }
                break;
            case REQUEST_IDENTIFICATION_ACTIVITY: {
                state = STATE_RESULT;

                onResultFromIdentificationActivity(resultCode, data);
                break;
            }
            // Whatever the result screen returns, the stored identification result is passed on
            // together with that screen's own result code.
            case REQUEST_VERIFICATION_RESULT_ACTIVITY: {
                state = STATE_START;
                returnResult(resultCode, identificationResult);
                break;
            }
        }
    }

    /**
     * Picks the next step after identification. Without IdentificationData, the result screen
     * opens only when the params require it and the result qualifies. With data, it opens whenever
     * the params require it and receives the data's app redirect URL. Every other case goes to
     * returnResult.
     */
    private void onResultFromIdentificationActivity(int resultCode, Intent data) {
        // With no data Intent, the previously stored result and data stay in use.
        if (data != null) {
            identificationResult = data.getParcelableExtra(IDENTIFICATION_RESULT);
            identificationData = data.getParcelableExtra(IDENTIFICATION_DATA);
        }

        IdentityVideoParams params = IdentityVideoSDK.getInstance().getParams();

        if (identificationData == null) {
            if (!params.isVerificationResultViewRequired()) {
                returnResult(resultCode, identificationResult);
            } else {
                if (isResultViewRequiredReferenceToIdentificationResult(identificationResult)) {
                    openVerificationResultActivity(null, identificationResult.isSuccessful());
                } else {
                    returnResult(resultCode, identificationResult);
                }
            }
        } else {
            if (!params.isVerificationResultViewRequired()) {
                returnResult(resultCode, identificationResult);
            } else {
                openVerificationResultActivity(identificationData.getRedirectUrlApp(), identificationResult.isSuccessful());
            }
        }
    }

    /**
     * Decides from the result and error codes whether a result without IdentificationData still
     * gets the result screen. For example, result 0 gives true with error 1002 and false with
     * error 5. Result 2 gives true with error 5 and false with error 0 or 1. Results -1 and 1
     * always give true, any other result code such as 4 gives false, and a null result gives
     * false.
     */
    private boolean isResultViewRequiredReferenceToIdentificationResult(IdentificationResult result) {
        if (result == null) return false;

        int resultCode = result.getResultCode();
        int errorCode = result.getErrorCode();

        switch (resultCode) {
            case 0:
                return errorCode == 1002;
            case 2:
                return errorCode != 1 && errorCode != 0;
            case -1:
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * In start-activity mode this never finishes; it reopens StartActivity, and result code 4
     * first shows a busy-agents toast.
     */
    private void returnResult(int resultCode, IdentificationResult result) {
        if (withStartActivity) {
            if (result != null && result.getResultCode() == 4) {
                Toast.makeText(this, de.dallavex.identityvideo.sdk.R.string.itm_vsdk_identification_busy_agents,
                        Toast.LENGTH_SHORT).show();
            }
            openStartActivity();
        } else {
            finishIdentificationWithResult(resultCode, result);
        }
    }

    /**
     * Launch order: a non-empty hash goes straight to identification, then restored
     * IdentificationData, and otherwise StartActivity collects the input.
     */
    private void startIdentification() {
        if (!TextUtils.isEmpty(identificationHash)) {
            openIdentificationActivity(identificationHash);
        } else if (identificationData != null) {
            openIdentificationActivity(identificationData);
        } else {
            openStartActivity();
        }
    }

    /**
     * Requests login plus identification start, so an OK result from StartActivity comes back
     * carrying IdentificationData.
     */
    private void openStartActivity() {
        startActivityForResult(StartActivity.getIntent(this, StartActivity.LoginMode.LOGIN_AND_START_IDENTIFICATION),
                REQUEST_START_ACTIVITY);
    }

    private void openIdentificationActivity(String identificationHash) {
        startActivityForResult(IdentificationActivity.getIntent(this, identificationHash), REQUEST_IDENTIFICATION_ACTIVITY);
    }

    private void openIdentificationActivity(IdentificationData identificationData) {
        startActivityForResult(IdentificationActivity.getIntent(this, identificationData), REQUEST_IDENTIFICATION_ACTIVITY);
    }

    private void openVerificationResultActivity(String redirectUrl, boolean verificationResult) {
        startActivityForResult(VerificationResultActivity.getIntent(this, redirectUrl, verificationResult),
                REQUEST_VERIFICATION_RESULT_ACTIVITY);
    }

    /**
     * Reuses the launching intent as the reply and adds the result under the key "result", which
     * is where callers must read it. Every code other than RESULT_OK is reported as
     * RESULT_CANCELED, so a code of 4 arrives as cancelled.
     */
    private void finishIdentificationWithResult(int resultCode, IdentificationResult identificationResult) {
        Log.d(TAG, "Finish identification with result");
        Intent intent = getIntent();
        intent.putExtra("result", identificationResult);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }
}
