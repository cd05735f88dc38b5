/*
 * Collects a five-digit SMS TAN and verifies it against the server for the current order. Exactly
 * five characters enable confirm, which calls checkTan. Status 200 returns RESULT_OK and closes;
 * 400 and other codes show inline errors; 429 shows a blocking dialog whose OK stops the SDK. The
 * user can request a new TAN, and only accepted resends count toward the cap. The resend count and
 * dialog flag survive recreation, and any SDK stop event finishes the activity.
 */
package de.dallavex.eidsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.api.ApiManager;
import de.dallavex.eidsdk.api.retrofit.requests.CheckTanRequest;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.ui.widgets.MToolbarView;
import de.dallavex.eidsdk.ui.widgets.ViewUtils;
import de.dallavex.eidsdk.utils.CheckInternetState;
import de.dallavex.eidsdk.utils.DialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TanPinActivity extends AppCompatActivity {

  private Disposable sdkStopSubscriber;
  private EditText fiveDigitTan;
  private RelativeLayout lConfirm, newTan;
  private TextView tvConfirm, tvErrorMsg;
  /**
   * Set to true when the too-many-attempts dialog is shown and cleared only by its OK button.
   */
  private boolean isFailureDialogVisible = false;
  private MToolbarView toolbar;
  private Dialog failureDialog;
  private String orderId;
  /**
   * Compared against tanResendCount, which grows only on a 200 reply to a resend, so failed
   * requests do not use up the allowance.
   */
  private static final int MAX_TAN_RESEND_AMOUNT = 2;
  private int tanResendCount = 0;

  /**
   * These keys carry the resend count and the failure dialog across recreation. Without them a
   * change of the system language would bring back the resend button and drop the blocking
   * dialog.
   */
  private static final String KEY_TAN_RESEND_COUNT = "key_tan_resend_count";
  private static final String KEY_SHOW_FAILURE_DIALOG = "key_show_failure_dialog";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tan_pin_activity);
    // The order id is read once and reused for both the check and the resend calls.
    orderId = SdkManager.getInstance().getOrderId();
    if (savedInstanceState != null) {
      tanResendCount = savedInstanceState.getInt(KEY_TAN_RESEND_COUNT, 0);
      isFailureDialogVisible = savedInstanceState.getBoolean(KEY_SHOW_FAILURE_DIALOG, false);
    }
    // The dialog is a separate window, so it can be rebuilt here before the views exist.
    if (isFailureDialogVisible) {
      showTooManyFailedAttemptsDialog();
    }

    initViews();
    initClickListeners();
    subscribeForSdkStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_TAN_RESEND_COUNT, tanResendCount);
    outState.putBoolean(KEY_SHOW_FAILURE_DIALOG, isFailureDialogVisible);
  }

  @Override
  protected void onDestroy() {
    unsubscribeForSdkStop();
    // Dismissing avoids leaking the dialog window when the activity is destroyed, for example on a
    // change of the system language. isFailureDialogVisible stays true, so onCreate shows the
    // dialog again.
    if (failureDialog != null) failureDialog.dismiss();
    super.onDestroy();
  }

  private void initViews() {
    fiveDigitTan = findViewById(R.id.fiveDigitTan);
    lConfirm = findViewById(R.id.l_confirm);
    newTan = findViewById(R.id.new_tan);
    tvConfirm = findViewById(R.id.tv_confirm);
    tvErrorMsg = findViewById(R.id.tv_error_msg);
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.itm_eid_sms_tan);
    // This hides the resend button at once if the restored count has already reached the cap.
    setTanResendBtnVisibility();
  }

  private void initClickListeners() {
    fiveDigitTanChangeListener();
    lConfirm.setOnClickListener(
        view -> {
          if (CheckInternetState.isInternetConnected(this)) {
            // Shorter input is ignored without a message. This check still applies when a server
            // callback has re-enabled the button regardless of length.
            if (fiveDigitTan.getText().toString().length() == 5){
              tvErrorMsg.setText("");
              checkTan(orderId, fiveDigitTan.getText().toString());
            }
          } else {
            CheckInternetState.showNoNetworkConnectivityDialog(this);
          }
        });

    toolbar.getLeftView().setOnClickListener(view -> DialogUtils.endProcessDialog(this));

    newTan.setOnClickListener(
        view -> {
          if (CheckInternetState.isInternetConnected(this)) {
            // Confirm stays disabled while the resend is pending; both callbacks enable it again.
            enableConfirmButton(false);
            tvErrorMsg.setText("");
            sendTan(this, orderId);
          } else {
            CheckInternetState.showNoNetworkConnectivityDialog(this);
          }
        });
  }

  /**
   * All click flags and the text colour change together, white when enabled and accent colour when
   * disabled, so the button never looks active while ignoring taps.
   */
  private void enableConfirmButton(boolean isEnabled) {
    if (isEnabled) {
      tvConfirm.setTextColor(getResources().getColor(R.color.itm_eid_white));
    } else {
      tvConfirm.setTextColor(getResources().getColor(R.color.itm_eid_colorAccent));
    }
    lConfirm.setClickable(isEnabled);
    lConfirm.setEnabled(isEnabled);
    lConfirm.setFocusable(isEnabled);
    ViewUtils.setButtonEnabled(lConfirm, isEnabled);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  // if user press 'back' button on system bar
  @Override
  public void onBackPressed() {
    // Back reports RESULT_CANCELED to the caller, as opposed to RESULT_OK after a verified TAN.
    setResult(Activity.RESULT_CANCELED);
    super.onBackPressed();
  }

  private void sendTan(Context context, String orderId) {
    ApiManager.getInstance()
        .getEIDApi()
        .sendTan(orderId)
        .enqueue(
            new Callback<ResponseBody>() {
              @Override
              public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                enableConfirmButton(true);
                // Any status other than 200 asks the user to send again and leaves the count
                // unchanged.
                if (response.code() != 200) {
                  Toast.makeText(
                          context,
                          context.getString(R.string.itm_eid_press_tan_send_again),
                          Toast.LENGTH_LONG)
                      .show();
                } else {
                  // Example: the first accepted resend takes the count from 0 to 1, and the button
                  // stays visible for one more try.
                  tanResendCount++;
                  setTanResendBtnVisibility();
                  Toast.makeText(
                          context,
                          context.getString(R.string.itm_eid_tan_send_again),
                          Toast.LENGTH_LONG)
                      .show();
                }
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable t) {
                enableConfirmButton(true);
                // Transport failures are shown inline in the error text, not as a toast.
                tvErrorMsg.setText(getString(R.string.itm_eid_network_failed));
                t.printStackTrace();
              }
            });
  }

  private void setTanResendBtnVisibility() {
    // Example: after two accepted resends the count is 2 and the button stays hidden for the rest
    // of this screen, including after recreation.
    if (tanResendCount >= MAX_TAN_RESEND_AMOUNT) {
      newTan.setVisibility(View.GONE);
    } else {
      newTan.setVisibility(View.VISIBLE);
    }
  }

  private void checkTan(String orderId, String smsCode) {
    // Disabling confirm blocks double submission until a response or failure arrives.
    enableConfirmButton(false);
    ApiManager.getInstance()
        .getEIDApi()
        .checkTan(orderId, new CheckTanRequest(smsCode))
        .enqueue(
            new Callback<ResponseBody>() {
              @Override
              public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode = response.code();
                switch (responseCode) {
                  case 200:
                    // A verified TAN hands RESULT_OK back and closes the screen;
                    // enableConfirmButton below still runs on the finishing activity.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                  case 429:
                    tvErrorMsg.setText(getString(R.string.itm_eid_often_wrong_tan));
                    // Status 429 sets the inline message and also opens the blocking dialog, which
                    // ends the SDK flow.
                    showTooManyFailedAttemptsDialog();
                    break;
                  case 400:
                    tvErrorMsg.setText(getString(R.string.itm_eid_wrong_tan));
                    break;
                  default:
                    tvErrorMsg.setText(getString(R.string.itm_eid_network_failed));
                }
                // This runs for every status, including 429, where the dialog then covers the
                // enabled button.
                enableConfirmButton(true);
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable t) {
                enableConfirmButton(true);
                tvErrorMsg.setText(getString(R.string.itm_eid_network_failed));
                t.printStackTrace();
              }
            });
  }



  private void showTooManyFailedAttemptsDialog() {
    // The flag is set before showing so that a save while the dialog is up records it.
    isFailureDialogVisible = true;
    // The dialog is kept in a field so onDestroy can dismiss it.
    failureDialog =
        new AlertDialog.Builder(this)
            .setTitle(R.string.itm_eid_tan_too_many_failed_attempts_title)
            .setMessage(R.string.itm_eid_often_wrong_tan)
            .setPositiveButton(
                R.string.itm_eid_generic_ok,
                (dialog, which) -> {
                  // Clearing the flag first keeps a later save from rebuilding the dialog while
                  // the SDK is stopping.
                  isFailureDialogVisible = false;
                  SdkManager.getInstance().stopSdk(StoppedReason.TAN_NOT_VERIFIED);
                })
            .setCancelable(false)
            .create();
    failureDialog.show();
  }

  private void subscribeForSdkStop() {
    sdkStopSubscriber =
        SdkManager.getInstance()
            .subscribeForFinishSdk()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(reason -> finish(), Throwable::printStackTrace);
  }

  private void unsubscribeForSdkStop() {
    if (sdkStopSubscriber != null && !sdkStopSubscriber.isDisposed()) sdkStopSubscriber.dispose();
  }

  private void fiveDigitTanChangeListener() {
    fiveDigitTan.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            // Wide letter spacing applies only while there is input; an empty field returns to
            // normal spacing.
            if (fiveDigitTan.getText().toString().length() > 0) {
              fiveDigitTan.setLetterSpacing(1.0f);
            } else {
              fiveDigitTan.setLetterSpacing(0);
            }
            // Example: four characters disable confirm, five enable it, and deleting one disables
            // it again.
            enableConfirmButton(fiveDigitTan.getText().toString().length() == 5);
          }
        });
  }
}
