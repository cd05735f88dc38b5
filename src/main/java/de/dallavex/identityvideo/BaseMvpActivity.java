/*
 * Base class for the SDK's Mosby MVP screens. onCreate sets the subclass's view as content, then
 * finds the toolbar inside that view and sets its title. It also wires the toolbar's left button
 * to onLeftButtonClicked and switches on the toolbar's debug display when the app is debuggable.
 * Subclasses supply the view, the title and the left-button visibility through the abstract
 * methods.
 */
package de.dallavex.identityvideo;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import de.dallavex.identityvideo.view.ToolbarView;
import de.dallavex.identityvideo.view.ViewUtils;

public abstract class BaseMvpActivity <V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    ToolbarView toolbar;

    /**
     * Called twice during onCreate, once for setContentView and once for the toolbar lookup, so
     * both calls must yield the same view for the toolbar found to be the one on screen.
     */
    public abstract View getLayoutId();

    public abstract String getToolbarTitle();

    public abstract boolean showLeftButton();

    /**
     * By default the left button acts as a back press; override this to change what it does.
     */
    protected void onLeftButtonClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar = getLayoutId().findViewById(R.id.toolbarView);
        ViewUtils.setupAppToolbar(this, toolbar, getToolbarTitle());

        toolbar.buttonLeft.setOnClickListener(v -> onLeftButtonClicked());
        setLeftButtonVisibility(showLeftButton());

        //show debug/release version info
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ViewUtils.setupAppToolbarDebugMode(toolbar, true);
        } else {
            ViewUtils.setupAppToolbarDebugMode(toolbar, false);
        }
    }

    private void setLeftButtonVisibility(boolean visible) {
        // The close icon is applied whether or not the button is shown.
        toolbar.buttonLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        toolbar.buttonLeft.setImageDrawable(getDrawable(R.drawable.itm_vsdk_close));
    }

    public ToolbarView getToolbar() {
        return toolbar;
    }
}
