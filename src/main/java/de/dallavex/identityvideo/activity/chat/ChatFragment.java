/*
 * Builds the chat as plain TextView rows in a scrolling list, with agent rows aligned to the start
 * and the user's to the end. Sending needs a session id set through setP2pSessionId; until then
 * taps do nothing. The user's text is posted as JSON, and it is added to the list and cleared from
 * the input only after the server answers successfully.
 */
package de.dallavex.identityvideo.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.dallavex.identityvideo.network.JsonObjectRequest;
import de.dallavex.identityvideo.network.NetworkRequest;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat with the agent inside IdentificationActivity: the agent's messages arrive through
 * addAgentMessage; the user's are sent to the video server's chat for the session p2pSessionId and
 * shown once it took them.
 */
public class ChatFragment extends Fragment {

    private static final String TAG = "ChatFragment";

    private ScrollView scroll;
    private LinearLayout messages;
    private EditText input;
    private String p2pSessionId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itm_vsdk_fragment_chat, container, false);
        scroll = view.findViewById(R.id.chat_scroll);
        messages = view.findViewById(R.id.chat_messages);
        input = view.findViewById(R.id.chat_input);
        view.findViewById(R.id.chat_send).setOnClickListener(v -> sendMessage());
        return view;
    }

    public String getP2pSessionId() {
        return p2pSessionId;
    }

    public void setP2pSessionId(String p2pSessionId) {
        this.p2pSessionId = p2pSessionId;
    }

    public void addAgentMessage(ChatMessage message) {
        addMessage(message);
    }

    /**
     * Posted so the scroll runs after the current work, when the new row can already count in the
     * list height; ScrollView clamps a target that lies past the end.
     */
    public void scrollToBottom(boolean smooth) {
        scroll.post(() -> {
            if (smooth) {
                scroll.smoothScrollTo(0, messages.getHeight());
            } else {
                scroll.scrollTo(0, messages.getHeight());
            }
        });
    }

    private void sendMessage() {
        String text = input.getText().toString().trim();
        // Blank input after trimming, or a missing session, sends nothing and gives no feedback.
        if (TextUtils.isEmpty(text) || p2pSessionId == null) return;
        JSONObject body = new JSONObject();
        try {
            body.put("p2p_session_id", p2pSessionId);
            body.put("message", text);
        } catch (JSONException e) {
            // With a non-null key and string values put cannot fail here, so the checked exception
            // is only rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
        new JsonObjectRequest(UrlConfig.Vos.getHostEndpointUrl() + UrlConfig.Vos.PATH_CHAT, body, new JsonObjectRequest.JsonObjectRequestCallback() {
            @Override
            public void onResult(int statusCode, JSONObject result, NetworkRequest<JSONObject> request) {
                // The answer may arrive after the fragment was removed; its views are then left
                // untouched.
                if (!isAdded()) return;
                input.setText("");
                addMessage(new ChatMessage(text, false));
            }

            @Override
            public void onError(int statusCode, Exception exception, NetworkRequest<JSONObject> request) {
                // On failure the text stays in the input, so the user can send it again.
                Log.e(TAG, "Chat message not sent", exception);
            }
        }).execute();
    }

    private void addMessage(ChatMessage message) {
        // requireContext throws when the fragment is not attached, so agent messages must arrive
        // while it is.
        TextView row = new TextView(requireContext());
        row.setText(message.getText());
        row.setGravity(message.isFromAgent() ? android.view.Gravity.START : android.view.Gravity.END);
        messages.addView(row);
        scrollToBottom(true);
    }
}
