/*
 * Connects a RateMeView to its five star views: the constructor looks up each star by id, attaches
 * a click listener that forwards to the matching star method, and fills the target's stars list in
 * star1 to star5 order. It keeps the target and each star view so that unbind can detach the
 * listeners and null the list. Binding must happen before any tap or setupView call, and unbind
 * can succeed only once.
 */
package de.dallavex.identityvideo.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.dallavex.identityvideo.sdk.R;

public class RateMeView_ViewBinding implements Unbinder {
  private RateMeView target;

  private View view1340;

  private View view1341;

  private View view1342;

  private View view1343;

  private View view1344;

  public RateMeView_ViewBinding(RateMeView target) {
    // Searches the target's own view tree, since RateMeView inflates its stars into itself.
    this(target, target);
  }

  public RateMeView_ViewBinding(final RateMeView target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if star1 is absent, so a broken layout surfaces at bind
    // time rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.star1, "method 'star1'");
    view1340 = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable step it posts to
    // the main thread has run, so a burst of taps calls the star method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.star1(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star2, "method 'star2'");
    view1341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.star2(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star3, "method 'star3'");
    view1342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.star3(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star4, "method 'star4'");
    view1343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.star4(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star5, "method 'star5'");
    view1344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.star5(clickedView);
      }
    });
    // Each star is looked up again and type-checked; because every lookup is required, the
    // filtered list always holds all five views in this order.
    target.stars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star1, "field 'stars'", AppCompatImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star2, "field 'stars'", AppCompatImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star3, "field 'stars'", AppCompatImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star4, "field 'stars'", AppCompatImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star5, "field 'stars'", AppCompatImageView.class));
  }

  @Override
  public void unbind() {
    RateMeView target = this.target;
    // A second unbind fails here, so the clearing below runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stars = null;

    // Removing the listeners drops their references to the target, so a later tap can no longer
    // call into it.
    view1340.setOnClickListener(null);
    view1340 = null;
    view1341.setOnClickListener(null);
    view1341 = null;
    view1342.setOnClickListener(null);
    view1342 = null;
    view1343.setOnClickListener(null);
    view1343 = null;
    view1344.setOnClickListener(null);
    view1344 = null;
  }
}
