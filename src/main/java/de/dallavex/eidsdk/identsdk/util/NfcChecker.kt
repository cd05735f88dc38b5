/*
 * Looks up the device's NFC adapter once through the NFC system service and reports whether NFC
 * hardware exists and whether it is switched on. setNfcOn shows a dialog that sends the user to
 * the system NFC settings. It does this only when an adapter exists but is off, and does nothing
 * otherwise.
 */
package de.dallavex.eidsdk.identsdk.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import de.dallavex.eidsdk.R

class NfcChecker(context: Context) {

    private var mNfcAdapter: NfcAdapter? = null

    init {
        val manager = context.getSystemService(Context.NFC_SERVICE)
        // If the service is missing or is not an NfcManager, the adapter stays null and
        // isNfcAvailable returns false.
        if (manager is NfcManager) {
            mNfcAdapter = manager.defaultAdapter
        }
    }

    fun isNfcAvailable() : Boolean {
        return mNfcAdapter != null
    }

    fun isNfcOn(): Boolean {
       return mNfcAdapter?.isEnabled ?: false
    }

    fun setNfcOn(context: Context) {
        val adapter = mNfcAdapter ?: return

        if (!adapter.isEnabled) {
            // Create an AlertDialog.Builder and set the message, and a click listener
            // for the positive button that opens the NFC settings.
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setTitle(context.getString(R.string.itm_eid_nfc_active))
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setMessage(context.getString(R.string.itm_eid_please_active_nfc))
            // On Android 10 and later this opens the NFC settings panel, otherwise the full NFC
            // settings screen. The dialog cannot be cancelled, so this button is the way to close
            // it.
            alertDialogBuilder.setPositiveButton(context.getString(R.string.itm_eid_nfc_active),
                DialogInterface.OnClickListener { di, i ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        context.startActivity(Intent(Settings.Panel.ACTION_NFC));
                    }
                    else {
                        context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS));
                    }
                })
            alertDialogBuilder.show()
        }
    }

    }
