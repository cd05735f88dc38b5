package de.dallavex.eidsdk.ui.identsdkui

import androidx.fragment.app.Fragment

import de.dallavex.eidsdk.R

/**
 * Shown while the eID client starts the identification.
 */
class LoaderFragment : Fragment(R.layout.itm_eid_fragment_loader)
