/*
 * Asks whether the user knows their ID card PIN and routes the answer. Yes opens the mobile-number
 * screen or the points identification screen, depending on the SDK's SMS verification setting. No
 * either shows UnknownPinActivity or stops the SDK, depending on the BMI PIN info setting. The
 * provider button opens an external link, and the tip block is shown or hidden from SDK settings.
 */
package de.dallavex.eidsdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;
import de.dallavex.eidsdk.ui.main.base.BaseFragment;

import java.lang.ref.WeakReference;

public class PinKnowsFragment extends BaseFragment {
  /**
   * The buttons are dereferenced with get() in initClickListeners right after initViews, while the
   * inflated view tree still holds them.
   */
  private WeakReference<AppCompatButton> btYes, btNo, btEidProvider;
  LinearLayout llTippLayout;

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.default_screen_pin_knows, container, false);
    initViews(v);
    initClickListeners();
    return v;
  }

  private void initClickListeners() {
    btYes.get()
        .setOnClickListener(
            view -> {
              // The setting is read at click time, so the route follows the SDK configuration
              // current at that moment.
              boolean needVerificationBySMS =
                  SdkManager.getInstance().isVerifyMobileNumber();
              // A detached fragment has no activity, so the click is ignored. Otherwise the host
              // is cast to NavigationActivity, which it must be.
              if (getActivity() == null) return;
              ((NavigationActivity) getActivity())
                  .openFragment(
                      needVerificationBySMS
                          ? new MobileNumberFragment()
                          : new PointsIdentificationFragment());
            });
    btNo.get()
        .setOnClickListener(
            view -> {
              // When the info screen is enabled, UnknownPinActivity opens on top and the SDK keeps
              // running. Otherwise the SDK stops with DON_NOT_KNOW_PASSWORD and the host activity
              // closes.
              if (SdkManager.getInstance().getShowBMIPinInfo()) {
                startActivity(new Intent(getContext(), UnknownPinActivity.class));
              } else {
                SdkManager.getInstance().stopSdk(StoppedReason.DON_NOT_KNOW_PASSWORD);
                getActivity().finish();
              }
            });
    btEidProvider
        .get()
        .setOnClickListener(
            view -> {
              startActivity(
                  new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.itm_eid_provider_link))));
            });
  }

  private void initViews(View view) {
    btYes = new WeakReference<>(view.findViewById(R.id.btYes));
    btNo = new WeakReference<>(view.findViewById(R.id.btNo));
    llTippLayout = view.findViewById(R.id.llTippLayout);
    btEidProvider = new WeakReference<>(view.findViewById(R.id.btEidProvider));
    // The label is prefixed with a non-breaking space.
    btEidProvider.get().setText("\u00a0" + getString(R.string.itm_eid_provider));
    // The tip layout is removed from the layout entirely (GONE) rather than just hidden when the
    // SDK setting is off.
    if (SdkManager.getInstance().getShowTipp()) {
      llTippLayout.setVisibility(View.VISIBLE);
    } else {
      llTippLayout.setVisibility(View.GONE);
    }
  }
}
