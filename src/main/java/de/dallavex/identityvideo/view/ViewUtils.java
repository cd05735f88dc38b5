/*
 * Static view helpers: screen width, dp conversion, button enabled styling, keyboard hiding and
 * toolbar title and version text setup.
 */
package de.dallavex.identityvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import de.dallavex.identityvideo.sdk.R;

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    public static float getScreenWidthPx(Context context) {
        // A null context yields 0 instead of throwing.
        if (context == null) {
            return 0f;
        }
        // Reads the width from the default display's metrics, not from a given window.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Enabled uses the blue fill with white text, disabled the white bordered background with the
     * primary button color as text; clickable and focusable follow the same flag.
     */
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setClickable(enabled);
        button.setFocusable(enabled);
        button.setEnabled(enabled);
        button.setBackgroundResource(enabled ? R.drawable.itm_vsdk_selector_blue_rectangle : R.drawable.itm_vsdk_selector_white_bordered);
        button.setTextColor(enabled ?
                button.getContext().getResources().getColor(R.color.itm_vsdk_white) :
                button.getContext().getResources().getColor(R.color.itm_vsdk_button_primary_background));
    }

    public static int dpToPx(float dp, Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The result is truncated, not rounded: 16 dp at density 2.0 gives 32, while 10.5 dp at
        // 1.5 gives 15.75 and returns 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * A null view throws at once; otherwise true only when the input method manager was found and
     * asked to hide, and false on a missing manager or any exception.
     */
    public static boolean hideKeyboard(View view) {
        if (view == null) {
            throw new NullPointerException("View is null!");
        }
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
        } catch (Exception e) {
            // report failure instead of throwing
        }
        return false;
    }

    /**
     * Sets the title and always hides the version text.
     */
    public static void setupAppToolbar(final Activity activity, ToolbarView toolbar, String toolbarTitle) {
        toolbar.title.setText(toolbarTitle);
        toolbar.versionNumber.setVisibility(View.GONE);
    }

    /**
     * When the package lookup fails the version text stays empty; a null versionName likewise
     * shows no text.
     */
    public static void setupAppToolbarDebugMode(ToolbarView toolbar, boolean showVersionNumber) {
        String appVersion = "";
        try {
            Context context = toolbar.getContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Failed to get package info and to display app version");
        }

        // The version text is filled only when it is shown; hiding leaves the old text in place.
        if (showVersionNumber) {
            toolbar.versionNumber.setVisibility(View.VISIBLE);
            toolbar.versionNumber.setText(appVersion);
        } else {
            toolbar.versionNumber.setVisibility(View.GONE);
        }
    }
}
