/*
 * Builds its two text lines in code, a status message above the agent's instruction, with no
 * layout file. Both setters hide their line when there is nothing to show.
 */
package de.dallavex.identityvideo.view.instruction;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * The bar above the video: a status message and the agent's current instruction. Each part is
 * hidden while empty.
 */
public class InstructionBar extends LinearLayout {

    private final TextView message;
    private final TextView instruction;

    public InstructionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        message = new TextView(context);
        instruction = new TextView(context);
        addView(message);
        addView(instruction);
        // Both lines start hidden, because the empty text makes each setter choose GONE.
        setMessage(null);
        showInstruction(null);
    }

    public void setMessage(String text) {
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(@StringRes int text) {
        setMessage(getContext().getString(text));
    }

    /** Null clears the instruction. */
    public void showInstruction(InstructionStep step) {
        if (step == null) {
            instruction.setText(null);
            instruction.setVisibility(View.GONE);
            return;
        }
        // An empty title (optString gives "" when the key is absent) shows only the text.
        // Otherwise the title goes on its own line above the text.
        instruction.setText(TextUtils.isEmpty(step.getTitle()) ? step.getText() : step.getTitle() + "\n" + step.getText());
        instruction.setVisibility(View.VISIBLE);
    }
}
