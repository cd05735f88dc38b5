/*
 * Collects the mobile number that receives an SMS TAN and starts TAN entry. onCreate takes the
 * order id and stored mobile number from SdkManager, and saved state can override that number. The
 * confirm button is enabled only while the entry has more than 9 characters. On confirm, an entry
 * equal to the stored number requests a TAN at once; any other entry is first sent as an update,
 * stored in SdkManager on a 200 reply, and then a TAN is requested. A 200 TAN reply opens
 * TanPinActivity for a result, and RESULT_OK moves on to the points identification fragment.
 */
package de.dallavex.eidsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.api.ApiManager;
import de.dallavex.eidsdk.interfaces.managers.ISdkManager;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.ui.main.base.BaseFragment;
import de.dallavex.eidsdk.ui.widgets.MToolbarView;
import de.dallavex.eidsdk.ui.widgets.ViewUtils;
import de.dallavex.eidsdk.utils.CheckInternetState;
import de.dallavex.eidsdk.utils.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileNumberFragment extends BaseFragment {

    /**
     * Bundle key for the entered number, so the entry survives recreation.
     */
    private static final String KEY_MOBILE_PHONE_NO = "key_mobile_phone_no";
    /**
     * Request code that matches the TanPinActivity result in onActivityResult.
     */
    public static final int REQUEST_TAN_CODE = 700;

    private EditText etMobileNum;
    private RelativeLayout lConfirm;
    private MToolbarView toolbar;
    private ISdkManager sdkManager;
    private TextView tvConfirm;
    /**
     * The number used to prefill the input.
     */
    private String mobileNumber, orderId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);

        initViews(view);
        changeStateOfConfirmButton();
        etMobileNumChangeListener();
        initClickListeners();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileNumber = "";
        sdkManager = SdkManager.getInstance();
        orderId = sdkManager.getOrderId();
        String mMobileNumber = sdkManager.getMobile();
        mobileNumber = mMobileNumber;
        // The saved entry wins; if the key is missing, the stored SdkManager number is used.
        if (savedInstanceState != null) mobileNumber = savedInstanceState.getString(KEY_MOBILE_PHONE_NO, mMobileNumber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The input field exists only once onCreateView has run.
        if (etMobileNum != null) outState.putString(KEY_MOBILE_PHONE_NO, etMobileNum.getText().toString());
    }

    private void initClickListeners() {

        lConfirm.setOnClickListener(view -> {
            if (CheckInternetState.isInternetConnected(getContext())) {
                // Disabled before any request so a second tap cannot send a duplicate; every
                // request callback enables it again.
                enableConfirmButton(false);
                // More than 9 means at least 10 characters: a 10-character entry proceeds and a
                // 9-character one does not.
                if (etMobileNum.getText().toString().length() > 9) {
                    final String mNumber = sdkManager.getMobile();
                    mobileNumber = mNumber;
                    // An unchanged number skips the update call; a null stored number always goes
                    // through updateMobile.
                    if (mNumber != null && mNumber.equalsIgnoreCase(etMobileNum.getText().toString()))
                        sendTan(getContext(), orderId, etMobileNum.getText().toString());
                    else
                        updateMobile(getContext(), orderId, etMobileNum.getText().toString());
                }
            } else CheckInternetState.showNoNetworkConnectivityDialog(getContext());
        });

        toolbar.getLeftView().setOnClickListener(view -> DialogUtils.endProcessDialog(getContext()));
    }

    private void initViews(View view) {
        etMobileNum = view.findViewById(R.id.mobile_num);
        lConfirm = view.findViewById(R.id.l_confirm);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.itm_eid_sms_tan);
        // This initial setText runs before the text watcher is added, which is why onCreateView
        // calls changeStateOfConfirmButton itself.
        etMobileNum.setText(mobileNumber);
    }

    private void etMobileNumChangeListener() {
        etMobileNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeStateOfConfirmButton();
            }
        });
    }

    private void changeStateOfConfirmButton() {
        enableConfirmButton(etMobileNum.getText().toString().length() > 9);
    }

    private void enableConfirmButton(boolean enabled) {
        // Enabled shows white text and disabled shows the accent color; clickable, enabled and
        // focusable all follow the same flag.
        if (enabled) tvConfirm.setTextColor(getResources().getColor(R.color.itm_eid_white));
        else tvConfirm.setTextColor(getResources().getColor(R.color.itm_eid_colorAccent));

        lConfirm.setClickable(enabled);
        lConfirm.setEnabled(enabled);
        lConfirm.setFocusable(enabled);
        ViewUtils.setButtonEnabled(lConfirm, enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAN_CODE && resultCode == Activity.RESULT_OK) {
            // Pops this screen off the back stack, then opens points identification through
            // NavigationActivity, so the host must be a NavigationActivity.
            getActivity().getSupportFragmentManager().popBackStack();
            ((NavigationActivity) getActivity()).openFragment(new PointsIdentificationFragment());
        }
    }

    private void sendTan(final Context context, String orderId, final String mobileNumber) {
        ApiManager.getInstance().getEIDApi()
                .sendTan(orderId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any HTTP response, even an error code, enables the button again so the
                        // user can retry.
                        enableConfirmButton(true);
                        if (response.code() != 200) {
                            Toast.makeText(context, context.getString(R.string.itm_eid_enter_correct_mobile_num),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Any status other than 200 shows a toast; only 200 opens the TAN
                            // screen, which receives the number under the extra mobileNumber.
                            Intent intent = new Intent(getContext(), TanPinActivity.class);
                            intent.putExtra("mobileNumber", mobileNumber);
                            startActivityForResult(intent, REQUEST_TAN_CODE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures enable the button again and only log the error, with no
                        // message to the user.
                        enableConfirmButton(true);
                        t.printStackTrace();
                    }
                });
    }

    private void updateMobile(final Context context, final String orderId, final String mobileNumber) {
        ApiManager.getInstance().getEIDApi()
                .updateMobile(orderId, mobileNumber).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The button stays disabled on a 200 reply, because the chained sendTan enables it
                // again when it completes.
                if (response.code() != 200) {
                    Toast.makeText(context, context.getString(R.string.itm_eid_enter_correct_mobile_num),
                            Toast.LENGTH_LONG).show();
                    enableConfirmButton(true);
                } else {
                    // Storing the new number first means a later confirm with the same entry goes
                    // straight to sendTan.
                    sdkManager.setMobile(mobileNumber);
                    sendTan(context, orderId, mobileNumber);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                enableConfirmButton(true);
                t.printStackTrace();
            }
        });
    }

}
