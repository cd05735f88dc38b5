/*
 * A toolbar view that inflates its layout into itself from every constructor and exposes the
 * title, version text and three image buttons as public fields for callers to set up.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dallavex.identityvideo.sdk.R;

public class ToolbarView extends LinearLayout {

    ViewGroup rootLayout;
    public ImageView buttonLeft, buttonRight, buttonAdditional;
    public TextView title, versionNumber;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ToolbarView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // With this view as root the layout is attached and the root itself is returned, so
        // rootLayout is this view.
        rootLayout = (ViewGroup) inflate(getContext(), R.layout.itm_vsdk_view_toolbar, this);
        title = rootLayout.findViewById(R.id.tabbar_title);
        versionNumber = rootLayout.findViewById(R.id.version_number);
        buttonLeft = rootLayout.findViewById(R.id.tabbar_button_left);
        buttonRight = rootLayout.findViewById(R.id.tabbar_button_right);
        buttonAdditional = rootLayout.findViewById(R.id.tabbar_chat_icon);
    }

    /**
     * Colors the inner tabbar child, not this layout; the finds in initView must have run first.
     */
    public void setBackgroundColor(int color) {
        rootLayout.findViewById(R.id.tabbar).setBackgroundColor(color);
    }
}
