/*
 * Changes only the background drawable; it never calls setEnabled, so clicks still reach the view
 * in either state.
 */
package de.dallavex.eidsdk.ui.widgets;

import android.view.View;

import de.dallavex.eidsdk.R;

public class ViewUtils {

    /**
     * Gives a button-like view the filled background when enabled and the bordered one when not.
     */
    public static void setButtonEnabled(View button, boolean enabled) {
        button.setBackgroundResource(enabled ? R.drawable.itm_eid_selector_blue_rectangle : R.drawable.itm_eid_selector_white_bordered);
    }
}
