/*
 * Keeps the front and back identity photo paths in static fields shared across the process.
 * clearPhotos deletes the saved photo files and then resets both paths.
 */
package de.dallavex.ocr.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * @noinspection SameParameterValue
 */
public class OcrPhotoPaths {

    private static final String TAG = OcrPhotoPaths.class.getSimpleName();

    private static String frontImage;
    private static String backImage;

    public static String getFrontImage() {
        return frontImage;
    }

    public static void setFrontImage(String frontImage) {
        OcrPhotoPaths.frontImage = frontImage;
    }

    public static String getBackImage() {
        return backImage;
    }

    public static void setBackImage(String backImage) {
        OcrPhotoPaths.backImage = backImage;
    }

    private static void clearPhotoPaths() {
        frontImage = null;
        backImage = null;
    }

    public static void clearPhotos(Context context) {
        File ocrPhotosDirectory = context.getFilesDir();
        if (ocrPhotosDirectory.isDirectory()) {
            String[] files = ocrPhotosDirectory.list();
            for (String file : files) {
                // Matches by substring, so names built by ImageUtils.generateFileName, which
                // contain the infix, are removed while other files in the directory stay.
                if (file.contains(ImageUtils.IDENTITY_FILE_INFIX)) {
                    boolean status = context.deleteFile(file);
                    Log.d(TAG, "Deleting file: " + file + " success: " + status);
                }
            }
        }
        // The paths are reset even if a delete failed, because the delete status is only logged.
        clearPhotoPaths();
    }

}
