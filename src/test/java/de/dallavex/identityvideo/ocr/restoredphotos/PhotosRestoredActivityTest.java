/*
 * Tests the screen that offers photos from an earlier run of the same identification. Before each
 * test, the shared-preferences store is cleared and then filled with a hash, a document type and
 * two blank images, which ImageUtils saves encrypted. The paths it returns are stored as the front
 * and back photo. Each test then launches the screen for request 330 and reads its result code and
 * data. The tests cover reuse, reuse after the photos were already sent, missing paths, and
 * discarding.
 */
package de.dallavex.identityvideo.ocr.restoredphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.ocr.utils.ImageUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotosRestoredActivityTest {

    private SharedPreferencesDataStore store;
    private String front;
    private String back;

    /** Photos of an earlier run of this identification, stored as the photo screens store them. */
    @Before
    public void storedPhotos() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // The store comes from getInstance and is cleared first, so values written by an earlier
        // test cannot decide this one.
        store = SharedPreferencesDataStore.getInstance(context);
        store.clearDataStore();
        store.saveIdentificationHash("hash-4711");
        store.saveDocumentType("GERMAN_ID");
        ImageUtils imageUtils = new ImageUtils(context);
        // The returned string is in URI form; the discard test parses it with Uri.parse to check
        // that the file itself is gone.
        front = imageUtils.convertToBitmapAndSaveEncrypted(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888),
                "manual_IDENTITY_FILE20260101_120000_front_image.jpg", 0);
        back = imageUtils.convertToBitmapAndSaveEncrypted(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888),
                "manual_IDENTITY_FILE20260101_120001_back_image.jpg", 0);
        store.saveFrontPhotoPath(front);
        store.saveBackPhotoPath(back);
    }

    /** Started as InitialActivity starts it (request 330). */
    private PhotosRestoredActivity start() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(PhotosRestoredActivity.getInstance(caller, "hash-4711", "GERMAN_ID"), 330);
        return Robolectric.buildActivity(PhotosRestoredActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void existingPhotosAreRestoredOrReportedAsSent() {
        PhotosRestoredActivity screen = start();
        // A drawable on the back thumbnail shows that the stored image was loaded during setup.
        assertNotNull(((ImageView) screen.findViewById(R.id.back_thumbnail)).getDrawable());

        screen.findViewById(R.id.use_existing_photos).performClick();

        assertEquals(PhotosRestoredActivity.RESULT_PHOTOS_RESTORED, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result hands back the stored paths unchanged under the front and back keys.
        assertEquals(front, result.getStringExtra("KEY_PHOTO_DOCUMENT_FRONT"));
        assertEquals(back, result.getStringExtra("KEY_PHOTO_DOCUMENT_BACK"));

        // With the sent flag set, the same button on a freshly launched screen must give
        // RESULT_PHOTOS_SENT instead.
        store.setPhotosSent(true);
        PhotosRestoredActivity sent = start();
        sent.findViewById(R.id.use_existing_photos).performClick();
        assertEquals(PhotosRestoredActivity.RESULT_PHOTOS_SENT, shadowOf(sent).getResultCode());
    }

    @Test
    public void noStoredPhotoPathsEndTheScreenAsNothingToRestore() {
        // With no stored paths there is nothing to show, so the screen finishes during setup with
        // RESULT_CANNOT_RESTORE_DATA.
        store.clearPhotos();
        PhotosRestoredActivity screen = start();

        assertTrue(screen.isFinishing());
        assertEquals(PhotosRestoredActivity.RESULT_CANNOT_RESTORE_DATA, shadowOf(screen).getResultCode());
    }

    @Test
    public void newPhotosDiscardTheStoredOnes() {
        PhotosRestoredActivity screen = start();

        screen.findViewById(R.id.make_new_photos).performClick();
        // The new-photos button first asks for confirmation, and only the positive button
        // discards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler run and finish the screen before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PhotosRestoredActivity.RESULT_CANNOT_RESTORE_DATA, shadowOf(screen).getResultCode());
        // Discarding clears the stored front path and also deletes the encrypted file on disk.
        assertNull(store.getFrontPhotoPath());
        assertFalse(new File(Uri.parse(front).getPath()).exists());
    }
}
