/*
 * Binds the check-result layout: a RelativeLayout root holding a progress bar, a text view and a
 * ViewPager. inflate loads the layout and passes the view to bind. bind looks up three children;
 * rlWait is not looked up at all but is taken from the root itself. On the first missing child,
 * bind throws a NullPointerException that names it.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import de.dallavex.identityvideo.R;

public final class FragmentCheckResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar ctrlActivityIndicator;

  /**
   * Refers to the same object as the root returned by getRoot(), not to a separate child view.
   */
  @NonNull
  public final RelativeLayout rlWait;

  @NonNull
  public final TextView tvWait;

  @NonNull
  public final ViewPager viewPager;

  private FragmentCheckResultBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar ctrlActivityIndicator, @NonNull RelativeLayout rlWait,
      @NonNull TextView tvWait, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ctrlActivityIndicator = ctrlActivityIndicator;
    this.rlWait = rlWait;
    this.tvWait = tvWait;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is done by addView below, so bind
    // receives the inflated root. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_check_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckResultBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ctrlActivityIndicator;
      ProgressBar ctrlActivityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ctrlActivityIndicator == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because rlWait is the root cast to
      // RelativeLayout. If the root is of another type, ClassCastException is thrown after
      // ctrlActivityIndicator has already been found. The cast leaves id unchanged.
      RelativeLayout rlWait = (RelativeLayout) rootView;

      id = R.id.tvWait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentCheckResultBinding((RelativeLayout) rootView, ctrlActivityIndicator,
          rlWait, tvWait, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
