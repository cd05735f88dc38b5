/*
 * Binds the activity_default_scan layout, whose LinearLayout root holds an app bar with a
 * ToolbarView, a viewfinder, an OcrDefaultFrame and four mask views. inflate builds the layout
 * detached and hands it to bind, which looks up each required child in turn and returns a holder
 * of final references. The first child not found stops the search and is reported by its id.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.ocr.view.OcrDefaultFrame;

public final class ActivityDefaultScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final OcrDefaultFrame customFrame;

  @NonNull
  public final RelativeLayout defaultPhotopayViewfinder;

  /**
   * Refers to the same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout mainScanView;

  @NonNull
  public final View maskBottom;

  @NonNull
  public final View maskLeft;

  @NonNull
  public final View maskRight;

  @NonNull
  public final View maskTop;

  @NonNull
  public final ToolbarView toolbarView;

  private ActivityDefaultScanBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull OcrDefaultFrame customFrame, @NonNull RelativeLayout defaultPhotopayViewfinder,
      @NonNull LinearLayout mainScanView, @NonNull View maskBottom, @NonNull View maskLeft,
      @NonNull View maskRight, @NonNull View maskTop, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.customFrame = customFrame;
    this.defaultPhotopayViewfinder = defaultPhotopayViewfinder;
    this.mainScanView = mainScanView;
    this.maskBottom = maskBottom;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.maskTop = maskTop;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_default_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // Children are checked in a fixed order, so only the first missing one is reported even when
    // several are absent; for a layout lacking both mask_left and mask_top, id stays
    // R.id.mask_left.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.custom_frame;
      OcrDefaultFrame customFrame = ViewBindings.findChildViewById(rootView, id);
      if (customFrame == null) {
        break missingId;
      }

      id = R.id.default_photopay_viewfinder;
      RelativeLayout defaultPhotopayViewfinder = ViewBindings.findChildViewById(rootView, id);
      if (defaultPhotopayViewfinder == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById searches only below
      // the root and would never match the root's own view; this needs no null check but throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout mainScanView = (LinearLayout) rootView;

      id = R.id.mask_bottom;
      View maskBottom = ViewBindings.findChildViewById(rootView, id);
      if (maskBottom == null) {
        break missingId;
      }

      id = R.id.mask_left;
      View maskLeft = ViewBindings.findChildViewById(rootView, id);
      if (maskLeft == null) {
        break missingId;
      }

      id = R.id.mask_right;
      View maskRight = ViewBindings.findChildViewById(rootView, id);
      if (maskRight == null) {
        break missingId;
      }

      id = R.id.mask_top;
      View maskTop = ViewBindings.findChildViewById(rootView, id);
      if (maskTop == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      // ToolbarView is a custom class, so the element at this id must be of that type or the
      // assignment from the generic lookup fails with ClassCastException.
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new ActivityDefaultScanBinding((LinearLayout) rootView, appbar, customFrame,
          defaultPhotopayViewfinder, mainScanView, maskBottom, maskLeft, maskRight, maskTop,
          toolbarView);
    }
    // getResourceName turns the saved id into its package:type/entry form, so the message names
    // the view as declared in the layout resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
