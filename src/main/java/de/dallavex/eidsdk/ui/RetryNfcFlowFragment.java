/*
 * Shows a screen after the NFC flow that lets the user retry or continue without the eID. Both
 * buttons are forwarded to the hosting activity through IRetryFragmentCallback, which is bound in
 * onAttach. The toolbar's left view opens the end-process dialog.
 */
package de.dallavex.eidsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.ui.main.base.BaseFragment;
import de.dallavex.eidsdk.ui.widgets.MToolbarView;
import de.dallavex.eidsdk.utils.DialogUtils;

public class RetryNfcFlowFragment extends BaseFragment {

  private AppCompatButton btRetry, btNextWithoutEid;
  private IRetryFragmentCallback retryFragmentCallback;
  private MToolbarView toolbar;

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.default_screen_retry_nfc_flow, container, false);
    initViews(v);
    initClickListeners();
    return v;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement the callback. If it does not, attaching fails with a
      // ClassCastException that names both the host and the required interface.
      retryFragmentCallback = (IRetryFragmentCallback) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          context.toString()
              + " must implement "
              + IRetryFragmentCallback.class.getSimpleName());
    }
  }

  private void initClickListeners() {
    btRetry.setOnClickListener(view -> retryFragmentCallback.onRetry());
    btNextWithoutEid.setOnClickListener(view -> retryFragmentCallback.onContinue());
    toolbar.getLeftView().setOnClickListener(view -> DialogUtils.endProcessDialog(getContext()));
  }

  private void initViews(View view) {
    btRetry = view.findViewById(R.id.btRetry);
    btNextWithoutEid = view.findViewById(R.id.btNextWithoutEid);
    toolbar = view.findViewById(R.id.toolbar);
  }

  /**
   * onRetry is triggered by the retry button and onContinue by the continue-without-eID button.
   */
  public interface IRetryFragmentCallback {
    void onRetry();

    void onContinue();
  }
}
