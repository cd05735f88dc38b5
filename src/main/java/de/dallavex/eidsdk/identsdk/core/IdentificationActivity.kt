/*
 * Binds the manager's eID client in onCreate and unbinds it in onDestroy, so anything reaching the
 * manager through IdentificationManagerProvider works with a bound client while the activity
 * lives.
 */
package de.dallavex.eidsdk.identsdk.core

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle

import de.dallavex.eidsdk.identsdk.util.NfcInterceptorActivity

/**
 * Holds the [IdentificationManager] for its lifetime and hands it every NFC tag that the foreground
 * dispatch delivers. The launch intent stays as it was, since subclasses read their extras from it.
 */
open class IdentificationActivity : NfcInterceptorActivity(), IdentificationManagerProvider {

    /**
     * Final, so subclasses can't replace the manager; it exists before onCreate runs.
     */
    final override val identificationManager = IdentificationManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        identificationManager.bind()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without EXTRA_TAG are ignored.
        intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)?.let { identificationManager.dispatchNfcTag(it) }
    }

    override fun onDestroy() {
        identificationManager.unbind()
        super.onDestroy()
    }
}
