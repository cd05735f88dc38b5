/*
 * Wires a PhotoDocumentActivity's front and back images, front label, next button, back image view
 * and two progress bars into its fields, after the base binding has bound its own views. The two
 * images and the next button also get debounced click listeners that forward to the activity's
 * handlers. Unbind clears the fields, then the listeners, then defers to the base binding.
 */
package de.dallavex.identityvideo.ocr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.BaseMvpActivity_ViewBinding;
import de.dallavex.identityvideo.R;

public class PhotoDocumentActivity_ViewBinding extends BaseMvpActivity_ViewBinding {
  private PhotoDocumentActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still detach listeners after those fields
   * are nulled.
   */
  private View frontImageClickView;
  private View backImageClickView;
  private View nextButtonClickView;

  public PhotoDocumentActivity_ViewBinding(PhotoDocumentActivity target) {
    // Searches the whole window decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDocumentActivity_ViewBinding(final PhotoDocumentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is what Butterknife puts in the error it raises if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.image_front, "field 'frontImage' and method 'onFrontImageClicked'");
    target.frontImage = Utils.castView(view, R.id.image_front, "field 'frontImage'", ImageView.class);
    frontImageClickView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFrontImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back, "field 'backImage' and method 'onBackImageClicked'");
    target.backImage = Utils.castView(view, R.id.image_back, "field 'backImage'", ImageView.class);
    backImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackImageClicked();
      }
    });
    target.frontImageLabelTextView = Utils.findRequiredViewAsType(source, R.id.front_image_label, "field 'frontImageLabelTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonSend' and method 'onNextClicked'");
    target.buttonSend = Utils.castView(view, R.id.button_next, "field 'buttonSend'", Button.class);
    nextButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClicked();
      }
    });
    target.backImageView = Utils.findRequiredView(source, R.id.back_image_view, "field 'backImageView'");
    target.frontProgressBar = Utils.findRequiredView(source, R.id.front_image_progress_bar, "field 'frontProgressBar'");
    target.backProgressBar = Utils.findRequiredView(source, R.id.back_image_progress_bar, "field 'backProgressBar'");
  }

  @Override
  public void unbind() {
    PhotoDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontImage = null;
    target.backImage = null;
    target.frontImageLabelTextView = null;
    target.buttonSend = null;
    target.backImageView = null;
    target.frontProgressBar = null;
    target.backProgressBar = null;

    // Each anonymous listener captures the activity, so removing it drops that hold and stops late
    // taps reaching an unbound activity.
    frontImageClickView.setOnClickListener(null);
    frontImageClickView = null;
    backImageClickView.setOnClickListener(null);
    backImageClickView = null;
    nextButtonClickView.setOnClickListener(null);
    nextButtonClickView = null;

    // Reached only on the first call, since a repeated unbind throws at the null check before the
    // base is touched.
    super.unbind();
  }
}
