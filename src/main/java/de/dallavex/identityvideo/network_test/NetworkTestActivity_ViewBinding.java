/*
 * Binds a network-test activity's progress bar, two text views and next/cancel buttons on top of
 * the toolbar that the base binding sets. Debounced button clicks go to the activity's continue
 * and cancel handlers. The constructor binds the base first and then its own views. unbind clears
 * its own fields and listeners before handing off to the base, which runs its own once-only check.
 */
package de.dallavex.identityvideo.network_test;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.BaseMvpActivity_ViewBinding;
import de.dallavex.identityvideo.R;

public class NetworkTestActivity_ViewBinding extends BaseMvpActivity_ViewBinding {
  /**
   * Held apart from the base's private target so each level nulls its own reference; unbind uses
   * it as the already-cleared marker.
   */
  private NetworkTestActivity target;

  private View nextClickView;

  private View cancelClickView;

  public NetworkTestActivity_ViewBinding(NetworkTestActivity target) {
    // With no root given, the window's decor view is used, so every id is searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public NetworkTestActivity_ViewBinding(final NetworkTestActivity target, View source) {
    // Binding the toolbar first means a missing toolbar id fails before any of this class's fields
    // are set.
    super(target, source);

    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.connection_test_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.network_test_next_button, "field 'startNetworkTestButton' and method 'onContinueClicked'");
    target.startNetworkTestButton = Utils.castView(view, R.id.network_test_next_button, "field 'startNetworkTestButton'", Button.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_test_cancel_button, "field 'cancelNetworkTestButton' and method 'onCancelButtonClicked'");
    target.cancelNetworkTestButton = Utils.castView(view, R.id.network_test_cancel_button, "field 'cancelNetworkTestButton'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelButtonClicked();
      }
    });
    target.networkTestGeneralTextView = Utils.findRequiredViewAsType(source, R.id.network_test_general_text_view, "field 'networkTestGeneralTextView'", TextView.class);
    target.networkTestConnectionTextView = Utils.findRequiredViewAsType(source, R.id.network_test_connection_text_view, "field 'networkTestConnectionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NetworkTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.startNetworkTestButton = null;
    target.cancelNetworkTestButton = null;
    target.networkTestGeneralTextView = null;
    target.networkTestConnectionTextView = null;

    nextClickView.setOnClickListener(null);
    nextClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    // Called last, so the toolbar is cleared after this class's views; a repeated unbind throws
    // above before reaching here.
    super.unbind();
  }
}
