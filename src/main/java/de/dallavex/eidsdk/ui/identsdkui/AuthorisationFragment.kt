package de.dallavex.eidsdk.ui.identsdkui

import android.view.View

/**
 * False maps to GONE rather than INVISIBLE, so a hidden view takes no layout space.
 */
val Boolean.asViewVisible: Int
    get() = if (this) View.VISIBLE else View.GONE
