/*
 * Walks the manual document-photo screen through a front and a back photo and checks the paths it
 * returns and stores, and it also checks how the camera screen behaves on pause. A real capture
 * can't run under Robolectric, so takePhoto clicks through to the camera launch, writes an
 * encrypted bitmap itself and feeds that path back as the camera's result. The screen field is
 * shared between the test and takePhoto, which expects the screen to be open already.
 */
package de.dallavex.identityvideo.ocr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.OcrPhotoPaths;
import de.dallavex.ocr.view.CustomCameraActivity;
import de.dallavex.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoDocumentActivityTest {

    private PhotoDocumentActivity screen;

    /**
     * Reads the info text of the newest dialog, where every missing-photo prompt appears.
     */
    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(de.dallavex.identityvideo.sdk.R.id.tv_info)).getText().toString();
    }

    /**
     * Opens the camera for one side and hands back what its capture stores (a capture itself
     * can't run under Robolectric): an encrypted photo under the camera's file name.
     */
    private String takePhoto(int imageId, int requestCode, String side) {
        screen.findViewById(imageId).performClick();
        // Tapping an image first shows an info dialog, and only its OK button launches the camera.
        ShadowDialog.getLatestDialog().findViewById(de.dallavex.identityvideo.sdk.R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CustomCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(requestCode, camera.requestCode);
        // The side to capture reaches the camera through the static field on ImageUtils, not
        // through the intent.
        assertEquals(side, ImageUtils.frontOrBackSideImage);

        // The file name includes the request code and the side, so the front and back photos get
        // different paths. A blank 1200 by 800 bitmap is enough for the encrypted store.
        String path = new ImageUtils(screen).convertToBitmapAndSaveEncrypted(
                Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888),
                "manual_IDENTITY_FILE20260101_12000" + requestCode + "_" + side + ".jpg", 0);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(CustomCameraActivity.KEY_PHOTO_PATH, path));
        return path;
    }

    @Test
    public void photosAreTakenStoredAndReturnedAsPaths() {
        // The data store and the static photo paths outlive a single test, so both are cleared to
        // start with no photos.
        SharedPreferencesDataStore.getInstance(Robolectric.buildActivity(Activity.class).get()).clearDataStore();
        OcrPhotoPaths.setFrontImage(null);
        OcrPhotoPaths.setBackImage(null);
        // as InitialActivity starts it after a scan ended with the licence error (11)
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(PhotoDocumentActivity.getIntent(caller, true, false), 328);
        screen = Robolectric.buildActivity(PhotoDocumentActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // The first prompt appears asynchronously after start and says that both sides are
        // missing.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(screen.getString(R.string.identityui_photodocument_both_sides_missing_without_ocr), dialogText());

        String front = takePhoto(R.id.image_front, 1, "front_image");
        // With only the front photo taken, next does not finish the screen; it prompts for the
        // back photo instead.
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(screen.getString(R.string.identityui_photodocument_back_photo_missing_without_ocr), dialogText());

        String back = takePhoto(R.id.image_back, 2, "back_image");
        screen.findViewById(R.id.button_next).performClick();
        // Posted work has to run before the result is set.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(front, result.getStringExtra(PhotoDocumentActivity.KEY_PHOTO_DOCUMENT_FRONT));
        assertEquals(back, result.getStringExtra(PhotoDocumentActivity.KEY_PHOTO_DOCUMENT_BACK));
        // The front path is stored in the data store as well as returned to the caller.
        assertEquals(front, SharedPreferencesDataStore.getInstance(screen).getFrontPhotoPath());
    }

    @Test
    public void cameraScreenHidesItsContentWhilePaused() {
        ActivityController<CustomCameraActivity> camera =
                Robolectric.buildActivity(CustomCameraActivity.class).setup();
        // The first child of the content frame is the layout the camera screen set.
        View content = ((ViewGroup) camera.get().findViewById(android.R.id.content)).getChildAt(0);

        camera.pause();
        // Pausing makes the content invisible, which keeps its layout, and resuming shows it
        // again.
        assertEquals(View.INVISIBLE, content.getVisibility());
        camera.resume();
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
