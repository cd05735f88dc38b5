/*
 * Marks the area of the own camera picture with a plain view that the caller shows or removes.
 * GONE takes it out of the layout entirely.
 */
package de.dallavex.identityvideo.view.instruction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame laid over the own camera picture while the agent looks at the ID document.
 */
public class CamWindowMask extends View {

    public CamWindowMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
