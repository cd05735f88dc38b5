/*
 * Enables the fragment's confirm button once the watched field reaches at least
 * AuthorisationFragment.PIN_CHANGE_LENGTH characters, and checks again after each edit.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import de.dallavex.eidsdk.ui.widgets.PinEntryEditText

internal class PinChangeTextWatcher(
    private val text: PinEntryEditText,
    private val fragment: AuthorisationFragment,
    private val view: View
) : TextWatcher {

    override fun afterTextChanged(editable: Editable) {
        // This is a minimum, not an exact length as in the other watchers here: any length at or
        // above PIN_CHANGE_LENGTH enables the button, and anything shorter disables it.
        val enabled = text.text.toString().isNotEmpty() && text.text.toString().length >= AuthorisationFragment.PIN_CHANGE_LENGTH
        fragment.enableConfirmButton(enabled, view)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
