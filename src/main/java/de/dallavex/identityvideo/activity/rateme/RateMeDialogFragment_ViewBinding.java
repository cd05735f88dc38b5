/*
 * Wires a rate-me dialog fragment's star view and two buttons from a root view the caller
 * supplies. Debounced clicks go to the fragment's cancel and rate handlers, and unbind undoes all
 * of it. There is no constructor that picks a default root, and unbind can run only once.
 */
package de.dallavex.identityvideo.activity.rateme;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.view.RateMeView;

public class RateMeDialogFragment_ViewBinding implements Unbinder {
  private RateMeDialogFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View cancelClickView;

  private View rateItClickView;

  public RateMeDialogFragment_ViewBinding(final RateMeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rateMeView = Utils.findRequiredViewAsType(source, R.id.v_stars, "field 'rateMeView'", RateMeView.class);
    // The view is looked up once and used both as the typed button field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.tv_cancel, "field 'cancelButton'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'rateItButton' and method 'setRateItClicked'");
    target.rateItButton = Utils.castView(view, R.id.tv_rate, "field 'rateItButton'", Button.class);
    rateItClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setRateItClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RateMeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateMeView = null;
    target.cancelButton = null;
    target.rateItButton = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    rateItClickView.setOnClickListener(null);
    rateItClickView = null;
  }
}
