/*
 * Collects the two login fields, hands them to an IdentificationConnectionRequest and turns its
 * callback into this screen's result. The credentials live in static fields, so they last for the
 * process and refill the fields of the next instance until clearCachedCredentials runs. The
 * LOGIN_MODE extra changes only what going back returns.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import de.dallavex.identityvideo.FlowManagerActivity;
import de.dallavex.identityvideo.activity.identification.IdentificationConnectionRequest;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.R;

/**
 * The login screen: surname and short code of an order. A login that the server accepts ends the
 * screen with RESULT_OK, IDENTIFICATION_DATA and ORDER_DATA; a refused one stays with a message.
 * The fields start with the last credentials (LAST_SURNAME, LAST_PASSWORD), and what the user
 * types is kept there.
 */
public class StartActivity extends BaseActivity implements IdentificationConnectionRequest.IdentificationConnectionCallback {

    private static final String LOGIN_MODE = "LOGIN_MODE";

    /**
     * The User-Agent of every mobile API call (see RetrofitClient); the host app fills it in.
     */
    public static String headerValue = "";
    public static String LAST_SURNAME;
    public static String LAST_PASSWORD;

    /**
     * LOGIN returns the order to the caller. LOGIN_AND_START_IDENTIFICATION is the first screen of
     * the SDK's own flow, where going back also returns an IDENTIFICATION_RESULT (cancelled by
     * the user).
     */
    public enum LoginMode {
        LOGIN, LOGIN_AND_START_IDENTIFICATION
    }

    private EditText surnameInput;
    private EditText shortCodeInput;
    private IdentificationConnectionRequest request;

    public static Intent getIntent(Context context, LoginMode loginMode) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra(LOGIN_MODE, loginMode);
        return intent;
    }

    public static void clearCachedCredentials() {
        LAST_SURNAME = null;
        LAST_PASSWORD = null;
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itm_vsdk_activity_start);
        setTitle(R.string.itm_vsdk_welcome_title);

        surnameInput = findViewById(R.id.et_surname);
        shortCodeInput = findViewById(R.id.et_short_code);
        // After clearCachedCredentials both values are null, and setText(null) leaves the fields
        // empty.
        surnameInput.setText(LAST_SURNAME);
        shortCodeInput.setText(LAST_PASSWORD);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The trimmed values are both stored and sent, so spaces around the input never reach the
        // server.
        LAST_SURNAME = surnameInput.getText().toString().trim();
        LAST_PASSWORD = shortCodeInput.getText().toString().trim();
        // A new request is made for each tap; onIdentificationSuccess reads the order data from
        // whichever request this field holds when the answer arrives.
        request = new IdentificationConnectionRequest(this);
        request.connect(LAST_SURNAME, LAST_PASSWORD);
    }

    @Override
    public void onIdentificationSuccess(IdentificationData identificationData) {
        Intent result = new Intent();
        result.putExtra(FlowManagerActivity.IDENTIFICATION_DATA, identificationData);
        result.putExtra(FlowManagerActivity.ORDER_DATA, request.getOrderData());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onIdentificationError(int errorCode, Exception e) {
        // ERROR_WRONG_CREDENTIALS and HTTP 409 get their own messages; any other code,
        // ERROR_CONNECTION included, shows the generic error, and the screen stays open for
        // another try.
        int message = errorCode == IdentificationConnectionRequest.ERROR_WRONG_CREDENTIALS ? R.string.itm_vsdk_welcome_credentials_error
                : errorCode == 409 ? R.string.itm_vsdk_welcome_credentials_error_conducted
                : R.string.itm_vsdk_generic_error_message;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The mode comes back from the intent as a Serializable. Only
        // LOGIN_AND_START_IDENTIFICATION adds an IdentificationResult with success false; in LOGIN
        // mode the result intent carries no extras.
        if (getIntent().getSerializableExtra(LOGIN_MODE) == LoginMode.LOGIN_AND_START_IDENTIFICATION) {
            result.putExtra(FlowManagerActivity.IDENTIFICATION_RESULT, new IdentificationResult(false, null, 0, 0, 1001));
        }
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
