/*
 * Binds the activity_photo_document layout, whose RelativeLayout root holds an app bar with a
 * ToolbarView, front and back image views with their own progress bars, a front label, a
 * LinearLayout for the back side and a next button. inflate builds the layout detached and
 * optionally attaches it to a parent, then bind resolves the nine children by id in order and
 * returns one holder with final references. Any missing child aborts with a NullPointerException
 * naming its id.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;

public final class ActivityPhotoDocumentBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot as its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ProgressBar backImageProgressBar;

  /**
   * This field holds a LinearLayout; the ImageView for the back side is imageBack.
   */
  @NonNull
  public final LinearLayout backImageView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextView frontImageLabel;

  @NonNull
  public final ProgressBar frontImageProgressBar;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageFront;

  @NonNull
  public final ToolbarView toolbarView;

  private ActivityPhotoDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ProgressBar backImageProgressBar,
      @NonNull LinearLayout backImageView, @NonNull Button buttonNext,
      @NonNull TextView frontImageLabel, @NonNull ProgressBar frontImageProgressBar,
      @NonNull ImageView imageBack, @NonNull ImageView imageFront,
      @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.backImageProgressBar = backImageProgressBar;
    this.backImageView = backImageView;
    this.buttonNext = buttonNext;
    this.frontImageLabel = frontImageLabel;
    this.frontImageProgressBar = frontImageProgressBar;
    this.imageBack = imageBack;
    this.imageFront = imageFront;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs as its
    // RelativeLayout root.
    View root = inflater.inflate(R.layout.activity_photo_document, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // Each lookup overwrites id before searching, so after a break it names the child that failed;
    // for a layout without image_back, the six earlier lookups succeed and the message names
    // image_back.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_image_progress_bar;
      ProgressBar backImageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (backImageProgressBar == null) {
        break missingId;
      }

      id = R.id.back_image_view;
      // findChildViewById casts to the declared type, so a view with this id that is not a
      // LinearLayout throws ClassCastException instead of being reported missing.
      LinearLayout backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.front_image_label;
      TextView frontImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (frontImageLabel == null) {
        break missingId;
      }

      id = R.id.front_image_progress_bar;
      ProgressBar frontImageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (frontImageProgressBar == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_front;
      ImageView imageFront = ViewBindings.findChildViewById(rootView, id);
      if (imageFront == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new ActivityPhotoDocumentBinding((RelativeLayout) rootView, appbar,
          backImageProgressBar, backImageView, buttonNext, frontImageLabel, frontImageProgressBar,
          imageBack, imageFront, toolbarView);
    }
    // getResourceName expands the numeric id to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
