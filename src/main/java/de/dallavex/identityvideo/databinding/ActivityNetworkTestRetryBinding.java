/*
 * Binds the activity_network_test_retry layout, whose LinearLayout root carries a ToolbarView,
 * three text views and continue and retry buttons. inflate builds the layout detached and
 * optionally adds it to a parent, then bind fetches each of the six children by id and returns
 * them together with the root.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;

public final class ActivityNetworkTestRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView networkCheckLabel;

  @NonNull
  public final TextView networkQuality;

  @NonNull
  public final TextView networkQualityDescription;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ToolbarView toolbarView;

  private ActivityNetworkTestRetryBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton, @NonNull TextView networkCheckLabel,
      @NonNull TextView networkQuality, @NonNull TextView networkQualityDescription,
      @NonNull Button retryButton, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.networkCheckLabel = networkCheckLabel;
    this.networkQuality = networkQuality;
    this.networkQualityDescription = networkQualityDescription;
    this.retryButton = retryButton;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkTestRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkTestRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; the parent, when given,
    // still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_network_test_retry, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkTestRetryBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // Lookups run in field order; the first null leaves id on that view, so a layout missing both
    // retry_button and toolbarView is reported as missing retry_button only.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.network_check_label;
      TextView networkCheckLabel = ViewBindings.findChildViewById(rootView, id);
      if (networkCheckLabel == null) {
        break missingId;
      }

      id = R.id.network_quality;
      TextView networkQuality = ViewBindings.findChildViewById(rootView, id);
      if (networkQuality == null) {
        break missingId;
      }

      id = R.id.network_quality_description;
      TextView networkQualityDescription = ViewBindings.findChildViewById(rootView, id);
      if (networkQualityDescription == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Returned only after every child was found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityNetworkTestRetryBinding((LinearLayout) rootView, continueButton,
          networkCheckLabel, networkQuality, networkQualityDescription, retryButton, toolbarView);
    }
    // getResourceName renders the id as package:type/entry, so the exception message shows the
    // resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
