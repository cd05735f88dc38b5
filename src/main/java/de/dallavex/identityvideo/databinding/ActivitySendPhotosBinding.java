/*
 * Binds the send-photos layout and exposes its ConstraintLayout root plus eleven named children:
 * the app bar, the toolbar, four buttons, a progress bar, two Groups and two text views. inflate
 * loads the layout and passes it to bind. bind resolves the children in field order and constructs
 * the binding only once all eleven are found. If any child is missing, it throws a
 * NullPointerException naming that child's resource, so a layout change that removes one of these
 * ids fails at bind time.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;

public final class ActivitySendPhotosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button cancelSendingPhotos;

  @NonNull
  public final Button closeWithoutSaving;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final Button repeatSendingPhotos;

  @NonNull
  public final Button saveAndClose;

  /**
   * sendingFailView and sendingView are ConstraintLayout Groups: they draw nothing themselves, and
   * setting either one's visibility applies to every view it references.
   */
  @NonNull
  public final Group sendingFailView;

  @NonNull
  public final Group sendingView;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvSending;

  /**
   * Private; bind is the only caller, and it calls this only after all eleven lookups returned
   * non-null views.
   */
  private ActivitySendPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button cancelSendingPhotos,
      @NonNull Button closeWithoutSaving, @NonNull ProgressBar pbSending,
      @NonNull Button repeatSendingPhotos, @NonNull Button saveAndClose,
      @NonNull Group sendingFailView, @NonNull Group sendingView, @NonNull ToolbarView toolbarView,
      @NonNull TextView tvFail, @NonNull TextView tvSending) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cancelSendingPhotos = cancelSendingPhotos;
    this.closeWithoutSaving = closeWithoutSaving;
    this.pbSending = pbSending;
    this.repeatSendingPhotos = repeatSendingPhotos;
    this.saveAndClose = saveAndClose;
    this.sendingFailView = sendingFailView;
    this.sendingView = sendingView;
    this.toolbarView = toolbarView;
    this.tvFail = tvFail;
    this.tvSending = tvSending;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params for the root. Attachment happens through
    // addView below, so bind receives the inflated root itself. Passing attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_send_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendPhotosBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // A break skips the constructor while id keeps the failed lookup. For example, if sending_view
    // is absent, the seven earlier lookups up to sending_fail_view succeed, id equals
    // R.id.sending_view, and the exception names that entry.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cancel_sending_photos;
      Button cancelSendingPhotos = ViewBindings.findChildViewById(rootView, id);
      if (cancelSendingPhotos == null) {
        break missingId;
      }

      id = R.id.close_without_saving;
      Button closeWithoutSaving = ViewBindings.findChildViewById(rootView, id);
      if (closeWithoutSaving == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.repeat_sending_photos;
      Button repeatSendingPhotos = ViewBindings.findChildViewById(rootView, id);
      if (repeatSendingPhotos == null) {
        break missingId;
      }

      id = R.id.save_and_close;
      Button saveAndClose = ViewBindings.findChildViewById(rootView, id);
      if (saveAndClose == null) {
        break missingId;
      }

      id = R.id.sending_fail_view;
      Group sendingFailView = ViewBindings.findChildViewById(rootView, id);
      if (sendingFailView == null) {
        break missingId;
      }

      id = R.id.sending_view;
      Group sendingView = ViewBindings.findChildViewById(rootView, id);
      if (sendingView == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment casts to the declared ToolbarView type; a
      // view with this id but another class throws ClassCastException here instead of reaching the
      // null check.
      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_sending;
      TextView tvSending = ViewBindings.findChildViewById(rootView, id);
      if (tvSending == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new ActivitySendPhotosBinding((ConstraintLayout) rootView, appbar, cancelSendingPhotos,
          closeWithoutSaving, pbSending, repeatSendingPhotos, saveAndClose, sendingFailView,
          sendingView, toolbarView, tvFail, tvSending);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
