/*
 * Binds a PhotosRestoredActivity's front and back thumbnails and two buttons, for reusing the
 * existing photos or taking new ones, after the base binding has bound its own views. Each button
 * gets a debounced listener forwarding to the matching activity handler. Unbind releases this
 * class's fields and listeners before calling the base unbind.
 */
package de.dallavex.identityvideo.ocr.restoredphotos;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.BaseMvpActivity_ViewBinding;
import de.dallavex.identityvideo.R;

public class PhotosRestoredActivity_ViewBinding extends BaseMvpActivity_ViewBinding {
  private PhotosRestoredActivity target;

  /**
   * Private copies of the two button views, used by unbind to detach listeners after the
   * activity's button fields are nulled.
   */
  private View useExistingPhotosView;
  private View makeNewPhotosView;

  public PhotosRestoredActivity_ViewBinding(PhotosRestoredActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotosRestoredActivity_ViewBinding(final PhotosRestoredActivity target, View source) {
    // The base binding binds its views first, since Java requires the super call before any other
    // statement.
    super(target, source);

    this.target = target;

    View view;
    // The thumbnails get no listener, so no private copy is kept for them.
    target.frontThumbnailImageView = Utils.findRequiredViewAsType(source, R.id.front_thumbnail, "field 'frontThumbnailImageView'", ImageView.class);
    target.backThumbnailImageView = Utils.findRequiredViewAsType(source, R.id.back_thumbnail, "field 'backThumbnailImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.use_existing_photos, "field 'useExistingPhotos' and method 'onUseExistingPhotosClicked'");
    target.useExistingPhotos = Utils.castView(view, R.id.use_existing_photos, "field 'useExistingPhotos'", Button.class);
    useExistingPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUseExistingPhotosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.make_new_photos, "field 'makeNewPhotos' and method 'onMakeNewPhotosClicked'");
    target.makeNewPhotos = Utils.castView(view, R.id.make_new_photos, "field 'makeNewPhotos'", Button.class);
    makeNewPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMakeNewPhotosClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhotosRestoredActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontThumbnailImageView = null;
    target.backThumbnailImageView = null;
    target.useExistingPhotos = null;
    target.makeNewPhotos = null;

    useExistingPhotosView.setOnClickListener(null);
    useExistingPhotosView = null;
    makeNewPhotosView.setOnClickListener(null);
    makeNewPhotosView = null;

    // Reached only on the first call, since a second one throws at the null check above.
    super.unbind();
  }
}
