/*
 * Binds the activity_ocr_test layout, which needs no child views: inflate builds it detached,
 * optionally adds it to a parent, and bind only checks and casts the root into a holder.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.dallavex.identityvideo.R;

public final class ActivityOcrTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityOcrTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ocr_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrTestBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only null guard, and it
    // names the parameter in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityOcrTestBinding((LinearLayout) rootView);
  }
}
