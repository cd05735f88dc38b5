/*
 * Holds a shared log tag constant for debug output.
 */
package de.dallavex.eidsdk.identsdk.util

object Tags {
    //  TAGS
    val TAG_IDENT_DEBUG = "IdentSdk::DEBUG"
}
