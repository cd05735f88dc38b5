/*
 * Opens the help layout under the base toolbar with a back arrow on the left; keepScreenOn is
 * false, so the screen may dim here.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;

/**
 * The help screen behind the toolbar's help button.
 */
public class InfoActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, InfoActivity.class);
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itm_vsdk_activity_info);
        setTitle(R.string.itm_vsdk_generic_help);
        // The left button keeps BaseActivity's default action of going back.
        setMenuButton(R.drawable.itm_vsdk_back, ToolbarButton.LEFT);
    }
}
