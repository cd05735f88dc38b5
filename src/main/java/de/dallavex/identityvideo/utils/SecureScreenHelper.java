/*
 * Hides an activity's first content view when the bound lifecycle pauses and shows it again on
 * resume, so the content is invisible whenever the activity is not resumed.
 */
package de.dallavex.identityvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class SecureScreenHelper implements LifecycleObserver {
    private final ViewGroup viewGroup;

    @SuppressWarnings("PMD.CloseResource")
    public SecureScreenHelper(Context context, Lifecycle lifecycle) {
        // The context must be an Activity or the cast throws; built before setContentView, the
        // content has no child, the field stays null and both handlers do nothing.
        final Window window = ((Activity) context).getWindow();
        final View rootView = window.getDecorView().getRootView();
        final ViewGroup contentView = rootView.findViewById(android.R.id.content);
        viewGroup = (ViewGroup) contentView.getChildAt(0);
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        if (viewGroup == null) {
            return;
        }
        viewGroup.setVisibility(View.INVISIBLE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        if (viewGroup == null) {
            return;
        }
        viewGroup.setVisibility(View.VISIBLE);
    }
}
