/*
 * Binds the activity_network_test layout, whose LinearLayout root holds an app bar with a
 * ToolbarView, a progress bar, two text views and cancel and next buttons. inflate builds the
 * layout detached and optionally adds it to a parent, then bind resolves the seven children by id
 * one after another and returns them with the root. The first missing child aborts with a
 * NullPointerException.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;

public final class ActivityNetworkTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final ProgressBar connectionTestProgressBar;

  @NonNull
  public final Button networkTestCancelButton;

  @NonNull
  public final TextView networkTestConnectionTextView;

  @NonNull
  public final TextView networkTestGeneralTextView;

  @NonNull
  public final Button networkTestNextButton;

  @NonNull
  public final ToolbarView toolbarView;

  private ActivityNetworkTestBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout abl,
      @NonNull ProgressBar connectionTestProgressBar, @NonNull Button networkTestCancelButton,
      @NonNull TextView networkTestConnectionTextView, @NonNull TextView networkTestGeneralTextView,
      @NonNull Button networkTestNextButton, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.abl = abl;
    this.connectionTestProgressBar = connectionTestProgressBar;
    this.networkTestCancelButton = networkTestCancelButton;
    this.networkTestConnectionTextView = networkTestConnectionTextView;
    this.networkTestGeneralTextView = networkTestGeneralTextView;
    this.networkTestNextButton = networkTestNextButton;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view the layout root,
    // so bind receives the root and not the parent.
    View root = inflater.inflate(R.layout.activity_network_test, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the one-argument inflate never
      // attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkTestBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // The label scopes the lookups: each null result breaks out with id still holding the failed
    // lookup's id, which the code after the block turns into the message. If only
    // network_test_general_text_view is missing, the four lookups before it succeed and the
    // message names that id.
    missingId: {
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.connection_test_progress_bar;
      ProgressBar connectionTestProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (connectionTestProgressBar == null) {
        break missingId;
      }

      id = R.id.network_test_cancel_button;
      Button networkTestCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (networkTestCancelButton == null) {
        break missingId;
      }

      id = R.id.network_test_connection_text_view;
      TextView networkTestConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (networkTestConnectionTextView == null) {
        break missingId;
      }

      id = R.id.network_test_general_text_view;
      TextView networkTestGeneralTextView = ViewBindings.findChildViewById(rootView, id);
      if (networkTestGeneralTextView == null) {
        break missingId;
      }

      id = R.id.network_test_next_button;
      Button networkTestNextButton = ViewBindings.findChildViewById(rootView, id);
      if (networkTestNextButton == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      // findChildViewById casts to the declared type, so an element with this id of another type
      // throws ClassCastException rather than being reported missing.
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityNetworkTestBinding((LinearLayout) rootView, abl, connectionTestProgressBar,
          networkTestCancelButton, networkTestConnectionTextView, networkTestGeneralTextView,
          networkTestNextButton, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
