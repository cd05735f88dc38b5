/*
 * Exposes an IdentificationManager; IdentificationActivity implements it with the one it owns.
 */
package de.dallavex.eidsdk.identsdk.core

interface IdentificationManagerProvider {
    val identificationManager: IdentificationManager
}
