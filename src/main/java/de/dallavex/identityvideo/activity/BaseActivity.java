/*
 * Hosts every SDK screen inside one base layout. onCreate inflates that layout, wires the three
 * toolbar buttons to overridable hooks and hides them all; subclasses then call setContentView and
 * setMenuButton. Because setContentView is overridden to fill the content container, subclasses
 * may call it only after super.onCreate has found that container. The left button goes back by
 * default, and the right and additional buttons do nothing unless a subclass overrides their
 * hooks.
 */
package de.dallavex.identityvideo.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.identityvideo.view.ViewUtils;

/**
 * Base screen with the app toolbar above a content container. setContentView(int) puts the
 * subclass layout into the container, and setTitle reaches the toolbar title. The toolbar buttons
 * stay hidden until setMenuButton gives them an icon.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ViewGroup content;
    protected View chatIcon;

    private ToolbarView toolbar;

    protected abstract boolean keepScreenOn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The super version is called because the overridden setContentView would inflate into
        // content, which is still null here.
        super.setContentView(R.layout.itm_vsdk_activity_base);
        toolbar = findViewById(R.id.toolbarView);
        content = findViewById(R.id.base_content);
        // chatIcon is the same view as the additional toolbar button, so subclasses can reach that
        // button through it.
        chatIcon = toolbar.buttonAdditional;

        ViewUtils.setupAppToolbar(this, toolbar, String.valueOf(getTitle()));
        toolbar.buttonLeft.setOnClickListener(v -> onLeftMenuButtonClicked());
        toolbar.buttonRight.setOnClickListener(v -> onRightMenuButtonClicked());
        toolbar.buttonAdditional.setOnClickListener(v -> onAdditionalMenuButtonClicked());
        // Every button starts hidden, since 0 means no icon.
        for (ToolbarButton button : ToolbarButton.values()) {
            setMenuButton(0, button);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Earlier views are removed first, so a second call swaps the layout instead of stacking
        // it.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Guards title changes that arrive before onCreate has found the toolbar.
        if (toolbar != null) {
            toolbar.title.setText(title);
        }
    }

    /**
     * Shows the button with the icon, or hides it for 0.
     */
    public void setMenuButton(@DrawableRes int iconRes, ToolbarButton which) {
        // Any value other than LEFT or RIGHT selects the additional button.
        ImageView button = which == ToolbarButton.LEFT ? toolbar.buttonLeft
                : which == ToolbarButton.RIGHT ? toolbar.buttonRight : toolbar.buttonAdditional;
        if (iconRes == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setImageResource(iconRes);
            button.setVisibility(View.VISIBLE);
        }
    }

    public void setChatIcon(Drawable icon) {
        // Only the image changes; the button stays hidden if setMenuButton last gave it 0.
        toolbar.buttonAdditional.setImageDrawable(icon);
    }

    protected void onLeftMenuButtonClicked() {
        onBackPressed();
    }

    protected void onRightMenuButtonClicked() {
    }

    protected void onAdditionalMenuButtonClicked() {
    }
}
