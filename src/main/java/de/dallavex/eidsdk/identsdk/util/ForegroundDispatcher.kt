/*
 * Routes NFC tag discoveries to the given activity while it is in the foreground, limited to tags
 * that offer IsoDep. The constructor builds the pending intent, filter and tech list once. enable
 * and disable hand them to the default adapter, and both do nothing when the device has no NFC
 * adapter.
 */
package de.dallavex.eidsdk.identsdk.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import android.os.Build

/** Helper class for enabling/disabling foreground-dispatch. */
class ForegroundDispatcher(private val mActivity: Activity) {

    private val mAdapter: NfcAdapter?
    private val mPendingIntent: PendingIntent
    private val mFilters: Array<IntentFilter>
    private val mTechLists: Array<Array<String>>

    init {
        mAdapter = NfcAdapter.getDefaultAdapter(mActivity);
        // SINGLE_TOP lets a running instance receive the tag through onNewIntent, so no second
        // copy of the activity is started.
        val intent: Intent = Intent(mActivity, mActivity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        var flag: Int = 0

        // From Android 12 on, the intent must be mutable so the system can add the tag extras;
        // below that the flags stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag.or(PendingIntent.FLAG_MUTABLE)
        }


        mPendingIntent = PendingIntent.getActivity(
            mActivity,
            0,
            intent,
            flag
        )
        mFilters = arrayOf(IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED))
        mTechLists = arrayOf(arrayOf(IsoDep::class.java.name))
    }

    fun enable() {
        mAdapter?.enableForegroundDispatch(mActivity, mPendingIntent, mFilters, mTechLists)
    }

    fun disable() {
        mAdapter?.disableForegroundDispatch(mActivity)
    }
}
