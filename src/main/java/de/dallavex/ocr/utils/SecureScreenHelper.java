package de.dallavex.ocr.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Helper class that implements {@link LifecycleObserver}.
 * This is done to set the top most view to be invisible, whenever the activity goes to pause.
 */
public final class SecureScreenHelper implements LifecycleObserver {
    // The top most view of the screen
    private final ViewGroup viewGroup;

    /**
     * The context must be an Activity, or the cast throws. The view to hide is taken once, here,
     * and is never looked up again.
     */
    public SecureScreenHelper(Context context, Lifecycle lifecycle) {
        // Fetch the root view
        // Need multiple casting since types are different
        ViewGroup rootViewGroup = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView();

        // the first child of this will be the actual parent of the all existing views
        ViewGroup contentView = rootViewGroup.findViewById(android.R.id.content);
        // This is null when the content frame has no child yet. In that case pause() and resume()
        // do nothing for this instance's whole life.
        viewGroup = (ViewGroup) contentView.getChildAt(0);

        // Registering with the lifecycle is what makes the ON_PAUSE and ON_RESUME handlers below
        // get called.
        lifecycle.addObserver(this);
    }

    /**
     * Whenever the activity is paused, the views are turned invisible
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        // Skip when no child view existed at construction time.
        if (viewGroup == null) {
            return;
        }
        viewGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * Whenever the activity is resumed, the views are completely visible for scanning.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        if (viewGroup == null) {
            return;
        }
        viewGroup.setVisibility(View.VISIBLE);
    }
}
