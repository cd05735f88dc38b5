/*
 * Builds the SDK's alert dialogs; each call shows a new dialog and keeps no reference, so nothing
 * here stops two from being shown at once.
 */
package de.dallavex.eidsdk.utils;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;

public class DialogUtils {

    /** Asks whether to end the process; yes ends the SDK with CANCELED_BY_USER. */
    public static void endProcessDialog(Context context) {
        // No, or cancelling by back, only closes the dialog, and the SDK keeps running.
        new AlertDialog.Builder(context)
                .setMessage(R.string.itm_eid_end_process)
                .setPositiveButton(R.string.itm_eid_yes,
                        (dialog, which) -> SdkManager.getInstance().stopSdk(StoppedReason.CANCELED_BY_USER))
                .setNegativeButton(R.string.itm_eid_no, null)
                .show();
    }

    /** An info text with OK; OK runs positiveAction, if any, and closes the dialog. */
    public static void showConfirmationDialog(Context context, int infoText, View.OnClickListener positiveAction) {
        new AlertDialog.Builder(context)
                .setMessage(infoText)
                .setCancelable(false)
                .setPositiveButton(R.string.itm_eid_ok, (dialog, which) -> {
                    // positiveAction gets the dialog's OK button as its view; AlertDialog closes
                    // the dialog itself after this lambda returns.
                    if (positiveAction != null) positiveAction.onClick(((AlertDialog) dialog).getButton(which));
                })
                .show();
    }

    /**
     * Takes ready strings instead of resources and stays cancelable; OK only closes it.
     */
    public static void showAdditionalCanInformationDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.itm_eid_ok, null)
                .show();
    }
}
