/*
 * Shows the restart layout under the toolbar. Only the restart button sets RESULT_OK before
 * finishing; going back finishes without setting a result, which the caller reads as
 * RESULT_CANCELED.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.dallavex.identityvideo.sdk.R;

/**
 * The end of an eID-only order: nothing more to do in the app. The button ends the screen with
 * RESULT_OK, so that the next identification can start.
 */
public class RestartActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, RestartActivity.class);
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itm_vsdk_activity_restart);
        setTitle(R.string.itm_vsdk_restart_title);
        findViewById(R.id.btn_restart).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
