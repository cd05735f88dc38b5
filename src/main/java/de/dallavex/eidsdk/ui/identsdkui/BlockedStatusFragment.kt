/*
 * Shares the pin-status layout with the two deactivated-status screens and differs only in its
 * text and stop reason. The button stops the SDK directly, without the confirmation that
 * DialogUtils.endProcessDialog asks for.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason
import de.dallavex.eidsdk.managers.SdkManager

/**
 * Tells that the card's PIN is blocked. Next ends the SDK with STOPPED_BLOCKED_PIN_STATUS.
 */
class BlockedStatusFragment : Fragment(R.layout.itm_eid_fragment_pin_status) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_content).setText(R.string.itm_eid_status_blocked)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            SdkManager.getInstance().stopSdk(StoppedReason.STOPPED_BLOCKED_PIN_STATUS)
        }
    }
}
