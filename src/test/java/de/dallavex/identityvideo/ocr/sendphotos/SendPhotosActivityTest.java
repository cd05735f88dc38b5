/*
 * Checks the photo upload screen against a local backend loaded with order fixtures. Before each
 * test, two blank images are saved encrypted as the front and back photo. The screen is launched
 * the way its caller launches it, with a hash, an order id, both paths and optional scanned
 * fields. One test reads back what the backend stored for the order. The other uses an order id
 * whose upload keeps failing, to walk the retry view until the screen gives up.
 */
package de.dallavex.identityvideo.ocr.sendphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.network.ServerSetting;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.ScannedData;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendPhotosActivityTest {

    private StandInServer server;
    private String front;
    private String back;

    @Before
    public void startServerWithPhotos() throws Exception {
        // TestBackend.start loads the order fixture, and stopServer shuts the backend down again
        // after each test.
        server = TestBackend.start("/orders-documents.json");
        ImageUtils imageUtils = new ImageUtils(Robolectric.buildActivity(Activity.class).get());
        front = imageUtils.convertToBitmapAndSaveEncrypted(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888),
                "manual_IDENTITY_FILE20260101_120000_front_image.jpg", 0);
        back = imageUtils.convertToBitmapAndSaveEncrypted(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888),
                "manual_IDENTITY_FILE20260101_120001_back_image.jpg", 0);
    }

    @After
    public void stopServer() {
        TestBackend.stop(server);
    }

    /** Started as InitialActivity.sendPhotos starts it (request 329). */
    private SendPhotosActivity start(String orderId, ScannedData data) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(SendPhotosActivity.getIntent(caller, "hash-4711", orderId, front, back, data), 329);
        return Robolectric.buildActivity(SendPhotosActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void photosAndFieldsReachTheServer() throws Exception {
        ScannedData data = new ScannedData();
        data.setCity("Koeln");
        data.setGender("female");

        SendPhotosActivity screen = start("4711", data);
        // The upload is asynchronous, so the test waits until the screen finishes instead of
        // checking at once.
        TestBackend.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Reads back what the backend recorded for order 4711 with a plain GET.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                ServerSetting.get() + "/api/mobClient_ocr/Order/4711").openConnection();
        JsonObject received = JsonParser.parseReader(new InputStreamReader(
                connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Images arrive as data URIs. Scanned fields are sent only when set, so firstname, which
        // is never set on the ScannedData, must be absent.
        assertTrue(received.get("img_idFront").getAsString().startsWith("data:image/"));
        assertTrue(received.has("img_idBack"));
        assertEquals("Koeln", received.get("city").getAsString());
        assertEquals("female", received.get("gender").getAsString());
        assertFalse(received.has("firstname"));
    }

    @Test
    public void failedUploadOffersRetryAndGivesUpAfterThree() {
        SendPhotosActivity screen = start("0000", null);

        // For order 0000 every upload fails. The loop waits for the first and then the second
        // failure, each shown as the fail view plus one more toast, and taps retry each time.
        for (int attempt = 1; attempt <= 2; attempt++) {
            // This is copied into an effectively final local so that the lambda can read it.
            int failures = attempt;
            TestBackend.idleUntil(() -> screen.findViewById(R.id.sending_fail_view).getVisibility() == View.VISIBLE
                    && ShadowToast.shownToastCount() == failures);
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.repeat_sending_photos).performClick();
        }
        // After the third failure the screen stops retrying and finishes with RESULT_OK, not an
        // error code.
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
