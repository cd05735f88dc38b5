/*
 * Finds the toolbar view under a root view and stores it in the activity's toolbar field, and
 * nulls it again on unbind. The network-test bindings call this constructor first and this unbind
 * last.
 */
package de.dallavex.identityvideo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.view.ToolbarView;

public class BaseMvpActivity_ViewBinding implements Unbinder {
  private BaseMvpActivity target;

  public BaseMvpActivity_ViewBinding(BaseMvpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseMvpActivity_ViewBinding(BaseMvpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarView, "field 'toolbar'", ToolbarView.class);
  }

  @Override
  public void unbind() {
    BaseMvpActivity target = this.target;
    // A second call finds target already nulled and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
