/*
 * Parses an agent instruction from a JSON object into an immutable value that the InstructionBar
 * displays.
 */
package de.dallavex.identityvideo.view.instruction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instruction of the agent, shown in the InstructionBar. Numbered steps (dialog id 1 to 5)
 * come with show_dialog_instruction; the second and the TAN instruction carry only text.
 */
public class InstructionStep {

    private final int dialogId;
    private final String title;
    private final String text;

    private InstructionStep(int dialogId, String title, String text) {
        this.dialogId = dialogId;
        this.title = title;
        this.text = text;
    }

    public static InstructionStep parseInstruction(JSONObject data) throws JSONException {
        // dialog_id and text are required, so a missing one throws JSONException; a missing title
        // becomes an empty string through optString.
        return new InstructionStep(data.getInt("dialog_id"), data.optString("title"), data.getString("text"));
    }

    public static InstructionStep parseSecondOrTanInstruction(JSONObject data) throws JSONException {
        // These steps carry no number, so dialogId is 0, outside the numbered range.
        return new InstructionStep(0, data.optString("title"), data.getString("text"));
    }

    public int getDialogId() {
        return dialogId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
