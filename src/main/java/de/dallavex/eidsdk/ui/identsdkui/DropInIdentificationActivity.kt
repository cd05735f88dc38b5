package de.dallavex.eidsdk.ui.identsdkui

import android.app.Activity

/**
 * Returns null instead of throwing when the activity does not implement IsIdentificationUI.
 */
fun Activity.asIdentificationUI(): IsIdentificationUI? = this as? IsIdentificationUI
