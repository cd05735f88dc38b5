/*
 * Holds the text of one chat line and whether the agent wrote it; ChatFragment aligns the row by
 * that flag.
 */
package de.dallavex.identityvideo.activity.chat;

/**
 * One message of the chat with the agent.
 */
public class ChatMessage {

    private final String text;
    private final boolean fromAgent;

    public ChatMessage(String text, boolean fromAgent) {
        this.text = text;
        this.fromAgent = fromAgent;
    }

    public String getText() {
        return text;
    }

    public boolean isFromAgent() {
        return fromAgent;
    }
}
