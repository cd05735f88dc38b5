/*
 * Shows a five-star rating row the user sets by tapping: tapping star n resets every star to the
 * unrated look, lights stars 1 through n, stores n and reports it to an optional listener.
 * Construction inflates the shared stars layout into this view and has ButterKnife fill the stars
 * list and wire the click handlers through RateMeView_ViewBinding. setupView resets the display to
 * unrated, and setColorResources changes the tint used for stars lit by later taps.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.dallavex.identityvideo.sdk.R;

import java.util.List;

public class RateMeView extends LinearLayout {

    public interface OnRateChangeListener {
        void onRateChange(int rating);
    }

    /**
     * Holds what inflate returns; because this view is passed as the root, that is this RateMeView
     * itself, not the inflated LinearLayout inside it.
     */
    LinearLayout rootLayout;

    /**
     * Filled by the binding in star1 to star5 order; the click handlers index into it, so
     * stars.get(0) must be star1.
     */
    @BindViews({
            R.id.star1,
            R.id.star2,
            R.id.star3,
            R.id.star4,
            R.id.star5
    })
    List<AppCompatImageView> stars;

    private static final float STAR_OFF_ALPHA = 0.4f;
    private static final float STAR_ON_ALPHA = 1.f;
    /**
     * Zero until the first tap, then always 1 to 5; setupView redraws the stars but leaves this
     * value unchanged.
     */
    int rateLevel = 0;

    /**
     * Colour resource id used to tint lit stars; it is read when a star is lit, so a change
     * affects only stars lit afterwards.
     */
    private int colorResources = R.color.itm_vsdk_rate_me_star_color;

    private OnRateChangeListener onRateChangeListener;

    public RateMeView(Context context) {
        super(context);
        initView();
    }

    public RateMeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RateMeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        rootLayout = (LinearLayout) inflate(getContext(), R.layout.itm_vsdk_view_rate_stars, this);
        // Binding with this view as the target selects RateMeView_ViewBinding; until this call
        // stars is null, so setupView or a tap must not come earlier.
        ButterKnife.bind(rootLayout);
    }

    public void setColorResources(int colorResources) {
        this.colorResources = colorResources;
    }

    public void setupView() {
        turnAllOff();
    }

    public int getRating() {
        return rateLevel;
    }

    private void turnAllOff() {
        for (AppCompatImageView star : stars) {
            setStarOnOff(star, false);
        }
    }

    @OnClick(R.id.star1)
    public void star1(View v) {
        // Clearing first makes each tap absolute: tapping star 1 after star 4 dims stars 2 to 4
        // instead of leaving them lit.
        turnAllOff();
        setStarOnOff(stars.get(0), true);
        rateLevel = 1;
        // The rating is stored before the listener is notified, so getRating inside the callback
        // already returns the new value.
        if (null != onRateChangeListener) {
            onRateChangeListener.onRateChange(1);
        }
    }

    @OnClick(R.id.star2)
    public void star2(View v) {
        turnAllOff();
        for (int i = 0; i < 2; i++) {
            setStarOnOff(stars.get(i), true);
        }
        rateLevel = 2;
        if (null != onRateChangeListener) {
            onRateChangeListener.onRateChange(2);
        }
    }

    @OnClick(R.id.star3)
    public void star3(View v) {
        // e.g. tapping star 3 after star 5 dims all five, then relights indices 0 to 2, leaving
        // stars 4 and 5 unrated.
        turnAllOff();
        for (int i = 0; i < 3; i++) {
            setStarOnOff(stars.get(i), true);
        }
        rateLevel = 3;
        if (null != onRateChangeListener) {
            onRateChangeListener.onRateChange(3);
        }
    }

    @OnClick(R.id.star4)
    public void star4(View v) {
        turnAllOff();
        for (int i = 0; i < 4; i++) {
            setStarOnOff(stars.get(i), true);
        }
        rateLevel = 4;
        if (null != onRateChangeListener) {
            onRateChangeListener.onRateChange(4);
        }
    }

    @OnClick(R.id.star5)
    public void star5(View v) {
        turnAllOff();
        for (int i = 0; i < 5; i++) {
            setStarOnOff(stars.get(i), true);
        }
        rateLevel = 5;
        if (null != onRateChangeListener) {
            onRateChangeListener.onRateChange(5);
        }
    }

    private void setStarOnOff(AppCompatImageView star, boolean on) {
        if (on) {
            star.setImageResource(R.drawable.itm_vsdk_star_black_24dp);
            star.setAlpha(STAR_ON_ALPHA);
            star.setColorFilter(getResources().getColor(colorResources));
        } else {
            star.setImageResource(R.drawable.itm_vsdk_star_unrated);
            star.setColorFilter(getResources().getColor(R.color.itm_vsdk_button_primary_background));
        }
    }


    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnRateChangeListener(OnRateChangeListener onRateChangeListener) {
        this.onRateChangeListener = onRateChangeListener;
    }

}
