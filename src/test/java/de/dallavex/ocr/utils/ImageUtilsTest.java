/*
 * Saves a 2000×1000 bitmap with ImageUtils.convertToBitmapAndSaveEncrypted and reads it back with
 * convertImage. It checks where the file lands, that the stored bytes are not a plain JPEG, and
 * the size of the decoded image.
 */
package de.dallavex.ocr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void photoIsStoredEncryptedAndReadsBackResizedAndRotated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = "manual_IDENTITY_FILE20260101_120000_front_image.jpg";

        String path = new ImageUtils(context).convertToBitmapAndSaveEncrypted(
                Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), name, 90);

        File file = new File(context.getFilesDir(), name);
        // The returned path is "file:" followed by the absolute path of a file named as given in
        // the app's files directory, and convertImage accepts that form.
        assertEquals("file:" + file.getAbsolutePath(), path);
        byte[] stored = Files.readAllBytes(file.toPath());
        // not a plain JPEG (which starts with FF D8)
        assertFalse(stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);

        Bitmap read = new ImageUtils(context).convertImage(path);
        assertNotNull(read);
        // A 2000×1000 input comes back as 540×1080: the sides swap to 1000×2000, and both then
        // shrink by 1080/2000 = 0.54.
        assertEquals(540, read.getWidth());
        assertEquals(1080, read.getHeight());
    }
}
