/*
 * Answers whether a network is connected and shows the no-network alert in two forms: one the user
 * just dismisses, one that closes the calling activity.
 */
package de.dallavex.eidsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import de.dallavex.eidsdk.R;

public class CheckInternetState {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * OK only dismisses, and the dialog stays cancelable by back or an outside tap, so the caller
     * keeps running.
     */
    public static void showNoNetworkConnectivityDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.itm_eid_no_network_title)
                .setMessage(R.string.itm_eid_no_network)
                .setPositiveButton(R.string.itm_eid_ok, null)
                .show();
    }

    /** Like showNoNetworkConnectivityDialog, but OK (the only way out) finishes the activity. */
    public static void showNoNetworkConnectivityDialogNeedFinish(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.itm_eid_no_network_title)
                .setMessage(R.string.itm_eid_no_network)
                .setCancelable(false)
                .setPositiveButton(R.string.itm_eid_ok, (dialog, which) -> activity.finish())
                .show();
    }
}
