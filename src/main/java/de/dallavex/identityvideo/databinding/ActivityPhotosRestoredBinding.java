/*
 * Wraps the inflated photos-restored layout and exposes its RelativeLayout root and seven named
 * child views as typed final fields. Callers either use inflate, which loads the layout and
 * delegates to bind, or call bind directly on an existing view tree. bind is the one place that
 * resolves the children, and it builds an instance only once all seven are found. If a layout edit
 * drops or renames one of these ids, binding fails immediately with a NullPointerException that
 * names the resource, rather than failing later when a field is used.
 */
package de.dallavex.identityvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.view.ToolbarView;

public final class ActivityPhotosRestoredBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView backThumbnail;

  @NonNull
  public final ImageView frontThumbnail;

  @NonNull
  public final Button makeNewPhotos;

  @NonNull
  public final LinearLayout thumbnailsContainer;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final Button useExistingPhotos;

  /**
   * Private, so instances come only from bind, which passes arguments that have all been checked
   * for null.
   */
  private ActivityPhotosRestoredBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView backThumbnail,
      @NonNull ImageView frontThumbnail, @NonNull Button makeNewPhotos,
      @NonNull LinearLayout thumbnailsContainer, @NonNull ToolbarView toolbarView,
      @NonNull Button useExistingPhotos) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.backThumbnail = backThumbnail;
    this.frontThumbnail = frontThumbnail;
    this.makeNewPhotos = makeNewPhotos;
    this.thumbnailsContainer = thumbnailsContainer;
    this.toolbarView = toolbarView;
    this.useExistingPhotos = useExistingPhotos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no container layout params until
   * the caller adds it.
   */
  @NonNull
  public static ActivityPhotosRestoredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotosRestoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are generated for it. Attaching is always false
    // here and done by addView below, so bind receives the inflated root itself rather than the
    // parent that LayoutInflater would return on attach. Passing attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_photos_restored, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotosRestoredBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // A break leaves this labeled block and skips the constructor, with id still holding the
    // failed lookup. For example, if make_new_photos is absent, the three earlier lookups succeed,
    // id equals R.id.make_new_photos, and the exception names that entry.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_thumbnail;
      ImageView backThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (backThumbnail == null) {
        break missingId;
      }

      id = R.id.front_thumbnail;
      ImageView frontThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (frontThumbnail == null) {
        break missingId;
      }

      id = R.id.make_new_photos;
      Button makeNewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (makeNewPhotos == null) {
        break missingId;
      }

      id = R.id.thumbnails_container;
      LinearLayout thumbnailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailsContainer == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.use_existing_photos;
      Button useExistingPhotos = ViewBindings.findChildViewById(rootView, id);
      if (useExistingPhotos == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPhotosRestoredBinding((RelativeLayout) rootView, appbar, backThumbnail,
          frontThumbnail, makeNewPhotos, thumbnailsContainer, toolbarView, useExistingPhotos);
    }
    // getResourceName yields the fully qualified package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
