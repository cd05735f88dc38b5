/*
 * Opens RestartActivity with the intent from its own getIntent, as a caller would, and checks that
 * the restart button finishes it with RESULT_OK.
 */
package de.dallavex.identityvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.dallavex.identityvideo.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class RestartActivityTest {

    @Test
    public void restartButtonReturnsOk() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(RestartActivity.getIntent(host), 334);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        RestartActivity screen = Robolectric.buildActivity(RestartActivity.class, intent).setup().get();

        // The click alone sets the result and finishes the screen; no looper idling is needed
        // before the asserts.
        screen.findViewById(R.id.btn_restart).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
