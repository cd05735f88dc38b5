/*
 * Base activity for screens that read NFC tags: it creates a ForegroundDispatcher in onCreate and
 * keeps dispatch on only between onResume and onPause, while the activity is resumed.
 */
package de.dallavex.eidsdk.identsdk.util

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/** Helper class to intercept NFC Tags. */
open class NfcInterceptorActivity : AppCompatActivity() {

    var mDispatcher: ForegroundDispatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDispatcher = ForegroundDispatcher(this);
    }

    override fun onResume() {
        super.onResume()
        mDispatcher?.enable()
    }

    override fun onPause() {
        super.onPause()
        mDispatcher?.disable()
    }
}
