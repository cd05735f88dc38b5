/*
 * Runs a video identification up to the point of waiting for an agent, with chat switched on, and
 * checks that chat messages travel both ways. setUp grants camera and microphone so the flow is
 * not sent to the permissions screen, and it enables chat in the SDK parameters. The SDK instance
 * is shared, so tearDown puts the default parameters back. The agent side is driven through
 * FlowManagerActivityTest.agent under the order hash "hash-3001": with a body it posts, and with
 * null its state is read as a JSON object.
 */
package de.dallavex.identityvideo.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.dallavex.identityvideo.FlowManagerActivityTest;
import de.dallavex.identityvideo.activity.IdentificationActivity;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start("/orders-video.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().chatEnabled(true).build());
    }

    @After
    public void tearDown() {
        IdentityVideoSDK.getInstance().setParams(new IdentityVideoParams.Builder().build());
        TestBackend.stop(server);
    }

    @Test
    public void messagesGoBothWays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdentificationActivity screen = FlowManagerActivityTest.startWaitingForAgent(host, "hash-3001");
        // The agent's message is posted only after the agent side records the screen as
        // subscribed, so the message has a listener to reach.
        TestBackend.idleUntil(() -> FlowManagerActivityTest.agent("hash-3001", null).get("chat_subscribed").getAsBoolean());

        FlowManagerActivityTest.agent("hash-3001/chat", "{\"message\":\"Hello, can you hear me?\"}");
        LinearLayout messages = screen.findViewById(R.id.chat_messages);
        // Incoming messages are added to the list asynchronously, one view per message.
        TestBackend.idleUntil(() -> messages.getChildCount() == 1);
        assertEquals("Hello, can you hear me?", ((TextView) messages.getChildAt(0)).getText().toString());

        // The chat view is opened from the tab bar before the input field and send button are
        // used.
        screen.findViewById(R.id.tabbar_chat_icon).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat_view).getVisibility());
        ((EditText) screen.findViewById(R.id.chat_input)).setText("Yes, I can.");
        screen.findViewById(R.id.chat_send).performClick();
        TestBackend.idleUntil(() -> messages.getChildCount() == 2);

        // Entry 0 in the agent-side log is the agent's greeting, so the user's reply is entry 1.
        JsonObject line = FlowManagerActivityTest.agent("hash-3001", null).getAsJsonArray("chat").get(1).getAsJsonObject();
        assertEquals("user", line.get("from").getAsString());
        assertEquals("Yes, I can.", line.get("message").getAsString());

        // back closes the chat and returns to the video
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.chat_view).getVisibility());
        // Closing the chat also restores the video screen's title.
        assertEquals("Video identification", screen.getTitle().toString());
    }
}
