/*
 * Converts dp to pixels by the display density: 16 dp at density 2.0 gives 32 px.
 */
package de.dallavex.ocr.utils;

import android.content.Context;

public class ViewUtils {

    /**
     * Density-independent pixels to pixels on the context's display.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
