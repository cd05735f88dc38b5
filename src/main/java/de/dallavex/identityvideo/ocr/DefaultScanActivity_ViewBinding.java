/*
 * Binds the toolbar view of a DefaultScanActivity window into its toolbar field and clears it
 * again on unbind, which works only once after construction.
 */
package de.dallavex.identityvideo.ocr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;

public class DefaultScanActivity_ViewBinding implements Unbinder {
  private DefaultScanActivity target;

  public DefaultScanActivity_ViewBinding(DefaultScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DefaultScanActivity_ViewBinding(DefaultScanActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarView, "field 'toolbar'", ToolbarView.class);
  }

  @Override
  public void unbind() {
    DefaultScanActivity target = this.target;
    // Nulling target first makes a second unbind call fail here instead of touching a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
