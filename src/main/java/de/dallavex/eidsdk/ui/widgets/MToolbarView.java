/*
 * Compound view that inflates its own layout into itself and keeps the left view and the title, so
 * screens set the title with setTitle and hang click actions on getLeftView.
 */
package de.dallavex.eidsdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dallavex.eidsdk.R;

/**
 * The SDK screens' toolbar: a left button (the screens hang their close action on it) and a title.
 */
public class MToolbarView extends LinearLayout {

    private final View leftView;
    private final TextView title;

    public MToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates before the lookups; a layout without toolbar_left or toolbar_title leaves that
        // field null.
        inflate(context, R.layout.itm_eid_view_toolbar, this);
        leftView = findViewById(R.id.toolbar_left);
        title = findViewById(R.id.toolbar_title);
    }

    public View getLeftView() {
        return leftView;
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
