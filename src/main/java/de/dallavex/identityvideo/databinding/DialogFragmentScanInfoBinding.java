/*
 * Binds the scan-info dialog layout, which has a RelativeLayout root and one required text view.
 * inflate builds the view tree and passes it to bind. bind either returns the binding or throws a
 * NullPointerException naming the dialog_fragment_text_view resource.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dallavex.identityvideo.R;

public final class DialogFragmentScanInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogFragmentTextView;

  private DialogFragmentScanInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogFragmentTextView) {
    this.rootView = rootView;
    this.dialogFragmentTextView = dialogFragmentTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogFragmentScanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentScanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachment is done by addView, so bind gets the
    // inflated root. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_scan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentScanInfoBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.dialog_fragment_text_view;
      TextView dialogFragmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentTextView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new DialogFragmentScanInfoBinding((RelativeLayout) rootView, dialogFragmentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
