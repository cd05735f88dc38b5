/*
 * Masked from construction on; setPassVisible switches between the password mask and plain text
 * and can be called at any time.
 */
package de.dallavex.eidsdk.ui.widgets;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for a PIN, CAN or PUK; masked unless setPassVisible(true).
 */
public class PinEntryEditText extends EditText {

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPassVisible(false);
    }

    public void setPassVisible(boolean visible) {
        // null removes the transformation, so the text shows as typed.
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
    }
}
