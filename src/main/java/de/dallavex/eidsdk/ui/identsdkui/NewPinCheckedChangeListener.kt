/*
 * Passes a checkbox state to setPassVisible on the etNewPin field, which it looks up in the view
 * on each change.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.view.View
import android.widget.CompoundButton

import de.dallavex.eidsdk.R
import de.dallavex.eidsdk.ui.widgets.PinEntryEditText

internal class NewPinCheckedChangeListener(private val view: View) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        with(view.findViewById<PinEntryEditText>(R.id.etNewPin)) {
            setPassVisible(isChecked)
            val pin = text.toString()
            // Writing the same text back resets the cursor, so the next line moves it after the
            // last character.
            setText(pin)
            setSelection(pin.length)
        }
    }
}
