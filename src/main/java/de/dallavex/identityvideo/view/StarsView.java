/*
 * Shows a five-star rating row in which tapping a star fills it and every star before it, outlines
 * the rest, and stores the tapped star's zero-based index. Construction inflates the stars layout
 * into this frame, collects the five star views in order, gives each a click listener that carries
 * its index, and starts with every star filled. An optional click listener receives the tapped
 * view before the stars are redrawn.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import de.dallavex.identityvideo.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class StarsView extends FrameLayout {

    /**
     * Star views in star1 to star5 order; the position of each entry is the index its click passes
     * to onStarClick.
     */
    private List<AppCompatImageView> starViews = new ArrayList<>();
    private OnClickListener onStarClick;

    /**
     * Starts at 4, the index of the fifth star, matching the all-filled initial display; after a
     * tap it holds the tapped index, from 0 for the first star to 4 for the fifth.
     */
    int ratingValue = 4;

    public StarsView(Context context) {
        super(context);
        init(context);
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout so that findViewById in initViews finds the
        // stars; the later two calls read starViews, so this order is required.
        inflate(context, R.layout.itm_vsdk_view_rate_stars, this);
        initViews();
        initOnClickListeners();
        setFiveStarForUser();
    }

    private void setFiveStarForUser() {
        for (int i = 0; i < starViews.size(); i++) {
            // MULTIPLY blends the colour into the drawable's pixels instead of replacing them.
            starViews.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.itm_vsdk_rate_me_star_color), PorterDuff.Mode.MULTIPLY);
            starViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.itm_vsdk_icon_star));
        }
    }

    private void initViews() {
        starViews.add(findViewById(R.id.star1));
        starViews.add(findViewById(R.id.star2));
        starViews.add(findViewById(R.id.star3));
        starViews.add(findViewById(R.id.star4));
        starViews.add(findViewById(R.id.star5));
    }

    private void initOnClickListeners() {
        for (int i = 0; i < starViews.size(); i++) {
            // The loop index is not effectively final, so it is copied into a local for the lambda
            // to capture each star's own index.
            final int clickedFi = i;
            starViews.get(i).setOnClickListener(view -> onStarClick(view, clickedFi));
        }
    }

    /**
     * Example: tapping the third star gives i = 2, so indices 0 to 2 get the tinted filled
     * drawable, indices 3 and 4 get the untinted stroke drawable, and ratingValue becomes 2.
     */
    private void onStarClick(View view, int i) {
        // The external listener runs before the redraw, so getRatingValue called inside it still
        // returns the previous value.
        if (onStarClick != null) {
            onStarClick.onClick(view);
        }
        for (int fi = 0; fi < starViews.size(); fi++) {
            if (fi <= i) {
                starViews.get(fi).setColorFilter(ContextCompat.getColor(getContext(), R.color.itm_vsdk_rate_me_star_color), PorterDuff.Mode.MULTIPLY);
                starViews.get(fi).setImageDrawable(getResources().getDrawable(R.drawable.itm_vsdk_icon_star));
                // Assigned on each filled star but always to i, so the result is simply the tapped
                // index.
                ratingValue = i;
            } else {
                starViews.get(fi).setColorFilter(null);
                starViews.get(fi).setImageDrawable(getResources().getDrawable(R.drawable.itm_vsdk_icon_star_stroke));
            }
        }
    }

    public void setOnStarClick(OnClickListener onStarClick) {
        this.onStarClick = onStarClick;
    }

    public int getRatingValue() {
        return ratingValue;
    }
}
