package de.dallavex.eidsdk.ui.identsdkui

import de.dallavex.eidsdk.identsdk.core.IdentificationManagerProvider

interface IsIdentificationUI : IdentificationManagerProvider {
    fun showLoader()
    /**
     * mode may be null; implementations must handle its absence.
     */
    fun showInstructions(mode: Int?, pin:String)
    fun showCertificate()
    fun startIdent()
    fun changePin()
}
