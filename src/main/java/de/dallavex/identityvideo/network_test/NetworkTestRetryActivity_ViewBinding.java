/*
 * Binds a network-quality retry screen after the base binding has set the toolbar. Two text views
 * and retry/continue buttons are found under the root view, and button taps are debounced and sent
 * to the activity's retry and continue handlers. unbind works in the reverse order, clearing this
 * class's fields and listeners before the base's.
 */
package de.dallavex.identityvideo.network_test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.BaseMvpActivity_ViewBinding;
import de.dallavex.identityvideo.R;

public class NetworkTestRetryActivity_ViewBinding extends BaseMvpActivity_ViewBinding {
  private NetworkTestRetryActivity target;

  private View retryClickView;

  private View continueClickView;

  /**
   * With no root given, the activity's decor view is used, as in the other activity bindings.
   */
  public NetworkTestRetryActivity_ViewBinding(NetworkTestRetryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NetworkTestRetryActivity_ViewBinding(final NetworkTestRetryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.mainText = Utils.findRequiredViewAsType(source, R.id.network_quality_description, "field 'mainText'", TextView.class);
    target.secondaryText = Utils.findRequiredViewAsType(source, R.id.network_quality, "field 'secondaryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetryClick'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
    continueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkTestRetryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainText = null;
    target.secondaryText = null;
    target.retryButton = null;
    target.continueButton = null;

    // The listener views are kept only for this step; nulling them afterwards lets this binding
    // release the buttons.
    retryClickView.setOnClickListener(null);
    retryClickView = null;
    continueClickView.setOnClickListener(null);
    continueClickView = null;

    super.unbind();
  }
}
