/*
 * Screen that runs the connection check before a video identification and reports the outcome to
 * the activity that started it. onCreate reads the identification data and an auto-start flag from
 * the Intent. When an order id is stored, it sends a change-procedure request for the VIDEO
 * workflow. It then starts the test, but only if camera and microphone permissions are held;
 * otherwise it opens PermissionsActivity and continues in onActivityResult. The presenter reports
 * progress through the NetworkTestView callbacks. Each path ends in setResult plus finish, with a
 * distinct result code the caller can tell apart.
 */
package de.dallavex.identityvideo.network_test;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Toast;

import de.dallavex.identityvideo.BaseMvpActivity;
import de.dallavex.identityvideo.PermissionUtil;
import de.dallavex.identityvideo.activity.PermissionsActivity;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.identityvideo.databinding.ActivityNetworkTestBinding;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.WorkflowType;
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.usecases.SendChangeProcedureUseCase;
import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.networktest.NetworkTestSDK;

public class NetworkTestActivity extends BaseMvpActivity<NetworkTestView, NetworkTestPresenter> implements NetworkTestView {

    /**
     * Extra key in the result Intent that carries the validation code when the test completes.
     */
    public static final String KEY_NETWORK_TEST_RESULT = "NETWORK_TEST_RESULT";
    private static final String KEY_IDENTIFICATION_DATA = "IDENTIFICATION_DATA";
    private static final String KEY_SHOULD_START_TEST = "SHOULD_START_TEST";
    /**
     * Custom result codes, distinct from RESULT_OK (-1) and RESULT_CANCELED (0). A back press ends
     * with 0 through the presenter.
     */
    public static final int RESULT_CANCELED_BY_USER = 3;
    public static final int RESULT_X_PRESSED = 4;
    private IdentificationData identificationData;

    boolean shouldStartTesting;
    /**
     * Request code that onActivityResult matches to recognise the return from PermissionsActivity.
     */
    private static final int REQUEST_PERMISSIONS = 111;
    View view;
    private ActivityNetworkTestBinding binding;
    ToolbarView toolbarView;

    /**
     * Builds the launch Intent. The identification data is read back with getParcelableExtra, so
     * it has to be Parcelable.
     */
    public static Intent getInstance(Context context, IdentificationData identificationData, boolean shouldStartTest) {
        final Intent intent = new Intent(context, NetworkTestActivity.class);
        intent.putExtra(KEY_IDENTIFICATION_DATA, identificationData);
        intent.putExtra(KEY_SHOULD_START_TEST, shouldStartTest);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated root is kept in a field because getLayoutId hands this same view to the
        // base activity.
        binding = ActivityNetworkTestBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            shouldStartTesting = savedInstanceState.getBoolean(KEY_SHOULD_START_TEST, false);
        }

        identificationData = getIntent().getParcelableExtra(KEY_IDENTIFICATION_DATA);
        shouldStartTesting = getIntent().getBooleanExtra(KEY_SHOULD_START_TEST, false);


        // Runs on every onCreate, including recreation. A null or empty order id sends nothing.
        String orderId = SharedPreferencesDataStore.getInstance(this).getOrderId();
        if (orderId != null && !orderId.isEmpty()) {
            sendChangeProcedure(orderId, WorkflowType.VIDEO.toString());
        }

        if (shouldStartTesting) {
            // The auto-start path uses the one-argument overload and keeps the SDK created in
            // createPresenter. The button and permission paths pass a fresh NetworkTestSDK.
            if (PermissionUtil.hasSelfPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                presenter.startNetworkingTest(identificationData);
            } else {
                startRequestPermissions(REQUEST_PERMISSIONS);
            }
        }
        binding.networkTestNextButton.setOnClickListener(view -> onContinueClicked());
        binding.networkTestCancelButton.setOnClickListener(view -> onCancelButtonClicked());
        // Toolbar left button closes with RESULT_X_PRESSED (4).
        binding.toolbarView.buttonLeft.setOnClickListener(view->goBackToLoginPage());

    }

    private void goBackToLoginPage(){
        setResult(RESULT_X_PRESSED);
        finish();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from PermissionsActivity counts as granted. Any other code shows the rationale
        // toast and leaves the screen open, so the user can tap next again.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (resultCode == RESULT_OK) {
                presenter.startNetworkingTest(identificationData, new NetworkTestSDK(this));
            } else {
                Toast.makeText(this, R.string.itm_vsdk_welcome_permissions_rationale, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the auto-start flag so onCreate can read it back from savedInstanceState.
        outState.putBoolean(KEY_SHOULD_START_TEST, shouldStartTesting);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void startRequestPermissions(int requestCode) {
        // Asks for the same two permissions checked elsewhere and supplies the rationale and
        // settings texts.
        Intent permissionsActivityIntent = PermissionsActivity.getIntent(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, getString(R.string.itm_vsdk_welcome_permissions_rationale), getString(R.string.itm_vsdk_welcome_permissions_settings));
        startActivityForResult(permissionsActivityIntent, requestCode);
    }


    /**
     * Next button: starts the test right away when both permissions are held, or goes through the
     * permission screen first.
     */
    void onContinueClicked() {
        Logger.log("01/TestStarten");
        if (PermissionUtil.hasSelfPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            presenter.startNetworkingTest(identificationData, new NetworkTestSDK(this));
        } else {
            startRequestPermissions(REQUEST_PERMISSIONS);
        }
    }

    void onCancelButtonClicked() {
        Logger.log("AbbruchVerbindungstest");
        onActionCanceled(RESULT_CANCELED_BY_USER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK and drops the presenter's reference once the activity is gone.
        presenter.destroy();
    }

    /**
     * Does not call super. The presenter stops the SDK and calls onActionCanceled(0), so the
     * activity finishes with result code 0.
     */
    @Override
    public void onBackPressed() {
        presenter.stopTesting();
    }

    @Override
    public NetworkTestPresenter createPresenter() {
        return new NetworkTestPresenter(new NetworkTestSDK(this));
    }

    @Override
    public void onNetworkingTestStarted() {
        // Switches to the running state: the progress bar, connection text and cancel button are
        // shown; the general text and next button are hidden.
        binding.connectionTestProgressBar.setVisibility(View.VISIBLE);
        binding.networkTestGeneralTextView.setVisibility(View.GONE);
        binding.networkTestConnectionTextView.setVisibility(View.VISIBLE);
        binding.networkTestNextButton.setVisibility(View.GONE);
        binding.networkTestCancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the code under KEY_NETWORK_TEST_RESULT and finishes with RESULT_OK. The visibility
     * changes just before finish are still applied.
     */
    @Override
    public void onNetworkingTestResult(int validationCode) {
        binding.connectionTestProgressBar.setVisibility(View.GONE);
        binding.networkTestConnectionTextView.setVisibility(View.GONE);
        binding.networkTestCancelButton.setVisibility(View.GONE);
        binding.networkTestNextButton.setVisibility(View.VISIBLE);
        Intent data = new Intent();
        data.putExtra(KEY_NETWORK_TEST_RESULT, validationCode);
        setResult(RESULT_OK, data);
        finish();
    }



    @Override
    public void onActionCanceled(int cancelValue) {
        binding.connectionTestProgressBar.setVisibility(View.GONE);
        // The given code becomes the activity result, e.g. 3 for the cancel button or 0 for back.
        setResult(cancelValue);
        finish();
    }

    @Override
    public String getToolbarTitle() {
        return getString(de.dallavex.identityvideo.R.string.identityui_networktest_title);
    }


    private void sendChangeProcedure(String orderId, String workflowType) {
        // The workflow type is passed as its string form, here WorkflowType.VIDEO.toString().
        new SendChangeProcedureUseCase(orderId, null, null).execute(new ChangeProcedureRequest(workflowType));
    }

    @Override
    public boolean showLeftButton() {
        return true;
    }

    @Override
    public View getLayoutId() {
        return view;
    }
}
