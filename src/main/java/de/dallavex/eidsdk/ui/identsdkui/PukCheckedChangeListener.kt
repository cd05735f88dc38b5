/*
 * Passes a checkbox state to setPassVisible on the field given at construction, not on one looked
 * up by id.
 */
package de.dallavex.eidsdk.ui.identsdkui

import android.widget.CompoundButton

import de.dallavex.eidsdk.ui.widgets.PinEntryEditText

internal class PukCheckedChangeListener(private val text: PinEntryEditText) :
        CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        text.setPassVisible(isChecked)
        val pin = text.text.toString()
        // Writing the same text back resets the cursor, so the next line moves it to the end.
        text.setText(pin)
        text.setSelection(pin.length)
    }
}
