package de.dallavex.ocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

import com.microblink.blinkid.image.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns captured identity images into resized JPEG files in the app's private files directory,
 * encrypted with a Keystore-backed key. It also reads them back as Bitmaps or base64 strings.
 */
public class ImageUtils {

    /**
     * OcrPhotoPaths.clearPhotos deletes every file whose name contains this infix. Names from
     * generateFileName must keep it: "OCR_IDENTITY_FILE_..." contains "_IDENTITY_FILE".
     */
    public static final String IDENTITY_FILE_INFIX = "_IDENTITY_FILE";

    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Each generateFileName call overwrites this, so it only holds the side passed most recently.
     */
    public static String frontOrBackSideImage = "";

    /**
     * Longest edge, in pixels, that the resize helpers produce.
     */
    private static final int TARGET_MAX_RESOLUTION = 1080;

    private Context context;

    public ImageUtils(Context ctx) {
        // Only the application context is kept, so no Activity is held beyond its lifetime.
        this.context = ctx.getApplicationContext();
    }

    /**
     * This method takes an Image and the name for the file and saves it.
     *
     * @param image Image
     * @param fileName  File name to save
     * @return String with path of saved file.
     * @deprecated don't use this method anymore!
     */
    @Deprecated
    public String convertToBitmapAndSave(Image image, String fileName) {
        // Writes an unencrypted JPEG. The returned path is prefixed with "file:" even when saving
        // fails.
        File file = context.getFilesDir();
        String filePath = "file:" + new File(file, fileName).getAbsolutePath();
        Bitmap bmp = image.convertToBitmap();

        // If the EXIF orientation cannot be read, the bitmap is saved unrotated.
        try {
            Uri photoUri = Uri.fromFile(new File(fileName));
            bmp = rotateImageIfRequired(bmp, photoUri);
        } catch (IOException e) {
            Log.e(TAG, "Cannot find the file: " + e);
        }

        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                Log.e(TAG, "Failed to compress bitmap!");
                try {
                    fos.close();
                } catch (IOException ex) {
                    // ignored, the file is deleted below
                }
                // A failed compress leaves no partial file. fos is nulled so the finally block
                // does not close it a second time.
                new File(file, fileName).delete();
                fos = null;
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Failed to save image");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //Should never happen
                }
            }
        }

        // Recycled here, so the bitmap from convertToBitmap must not be used after this call.
        bmp.recycle();
        return filePath;
    }

    /**
     * This method takes an Image and the name for the file and saves it encrypted.
     *
     * @param image Image
     * @param fileName  File name to save
     * @return String with path of saved file.
     */
    public String convertToBitmapAndSaveEncrypted(Image image, String fileName) {
        Bitmap bmp = image.convertToBitmap();
        return convertToBitmapAndSaveEncrypted(bmp, fileName);
    }

    /**
     * Every save and read here must build the key with this same spec, because they all share the
     * default alias. Validity starts one day back (24*60*60*1000 = 86,400,000 ms), so the key
     * stays usable if the device clock is set back by less than a day.
     */
    @NonNull
    private MasterKey buildMasterKey() throws IOException, GeneralSecurityException {
        return new MasterKey.Builder(context.getApplicationContext())
                .setKeyGenParameterSpec(new KeyGenParameterSpec.Builder(
                        MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                        .setKeyValidityStart(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
                        .build())
                .build();
    }

    /**
     * This method takes a Bitmap and the name for the file and saves it encrypted.
     *
     * @param bmp      Bitmap to save
     * @param fileName File name to save
     * @param degrees  rotation in degrees
     * @return String with path of saved file.
     * @noinspection WeakerAccess, unused
     */
    public String convertToBitmapAndSaveEncrypted(Bitmap bmp, String fileName, int degrees) {
        try {
            bmp = ImageUtils.getResizedBitmap(bmp, TARGET_MAX_RESOLUTION, degrees);
            MasterKey key = buildMasterKey();

            File encryptedFile = new File(context.getFilesDir(), fileName);
            // EncryptedFile.openFileOutput throws if the file already exists. Writing a name that
            // is still on disk therefore ends in the catch and returns null.
            EncryptedFile ef = new EncryptedFile.Builder(context, encryptedFile, key, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build();

            String filePath = "file:" + encryptedFile.getAbsolutePath();

            OutputStream os = ef.openFileOutput();
            boolean compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();

            // After a failed compress the file is deleted and null is returned.
            if (!compressed) {
                Log.e(TAG, "Failed to compress bitmap!");
                encryptedFile.delete();
            }

            // createScaledBitmap may return its input when the size already matches. In that case
            // the caller's bitmap is recycled here as well.
            bmp.recycle();
            return compressed ? filePath : null;
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "Failed to save encrypted image", e);
        }

        return null;
    }

    /**
     * Same as the overload above, without rotation.
     */
    public String convertToBitmapAndSaveEncrypted(Bitmap bmp, String fileName) {
        try {
            bmp = ImageUtils.getResizedBitmap(bmp, TARGET_MAX_RESOLUTION);
            MasterKey key = buildMasterKey();

            File encryptedFile = new File(context.getFilesDir(), fileName);
            EncryptedFile ef = new EncryptedFile.Builder(context, encryptedFile, key, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build();

            String filePath = "file:" + encryptedFile.getAbsolutePath();

            OutputStream os = ef.openFileOutput();
            boolean compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();

            if (!compressed) {
                Log.e(TAG, "Failed to compress bitmap!");
                encryptedFile.delete();
            }

            bmp.recycle();
            return compressed ? filePath : null;
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "Failed to save encrypted image", e);
        }

        return null;
    }

    /**
     * Reads with the same master key and scheme used for writing. Any GeneralSecurityException or
     * IOException yields null, and decodeStream returns null for undecodable content.
     */
    public Bitmap getEncryptedImage(Context context, String filePath) {
        try {
            MasterKey key = buildMasterKey();
            EncryptedFile ef = new EncryptedFile.Builder(context,
                    new File(filePath),
                    key,
                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build();
            InputStream stream = ef.openFileInput();
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            stream.close();
            return bmp;
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "Failed to read encrypted image file", e);
        }

        return null;
    }

    /**
     * Name pattern is "OCR_IDENTITY_FILE_yyyyMMdd_HHmm_<side>.jpg". The time has minute precision,
     * so two calls for the same side within one minute give the same name.
     */
    public static String generateFileName(Object obj, String frontOrBackSideImage) {
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault());

        Date date = new Date();

        ImageUtils.frontOrBackSideImage = frontOrBackSideImage;
        return "OCR_IDENTITY_FILE_" + s.format(date) + "_" + ImageUtils.frontOrBackSideImage + ".jpg";
    }

    /**
     * Resize bitmap and rotate
     *
     * @param image   Bitmap to resize
     * @param maxSize max height or width
     * @param degrees rotation in degrees
     * @return resized bitmap
     */
    static Bitmap getResizedBitmap(Bitmap image, int maxSize, int degrees) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        exifToDegrees(degrees);
        Matrix matrix = new Matrix();
        if (degrees != 0) {
            matrix.preRotate(degrees);
        }

        // Scaling before rotating makes the rotation work on the smaller bitmap. A rotation of 90
        // or 270 swaps the output width and height.
        image = Bitmap.createScaledBitmap(image, width, height, true);
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
    }

    /**
     * Resize bitmap
     *
     * @param image   Bitmap to resize
     * @param maxSize max height or width
     * @return resized bitmap
     */
    static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Decodes a file subsampled by whole factors. For example, 4000x3000 gives min(3, 2) = 2,
     * which decodes at 2000x1500. The result is not capped at 1080. An edge under 1080 gives 0,
     * which BitmapFactory treats as 1. Returns null if the file cannot be decoded.
     */
    public static Bitmap getResizedBitmap(final String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        int inSampleSize = Math.min(options.outWidth / TARGET_MAX_RESOLUTION, options.outHeight / TARGET_MAX_RESOLUTION);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Rotate bitmap with given angle
     *
     * @param source Bitmap to rotate
     * @param angle  Angle
     * @return return bitmap with new angle
     */
    public static Bitmap rotateImage(Bitmap source, int angle) {
        // The source is recycled, so callers must use only the returned bitmap.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        source.recycle();
        return rotatedBitmap;
    }

    /**
     * Rotate bitmap if exif tag says that it needs it
     *
     * @param img           Bitmap to rotate
     * @param selectedImage Path to image
     * @return rotated or original bitmap
     * @throws IOException if exif tag can't be read
     */
    public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        // A missing or unreadable file throws IOException. Mirrored and other orientations fall to
        // default and return img unchanged.
        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return img;
        }
    }

    /**
     * A null or empty path and a missing file are no-ops, and a failed delete is ignored.
     */
    static void removeOldPhoto(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);
        if (file.exists()) {
            // noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Reads the encrypted image at the given path and decodes it to a Bitmap.
     *
     * @param imagePath String to convert
     * @return Bitmap
     */
    public Bitmap convertImage(String imagePath) {
        Log.d(TAG, "Image path: " + imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            Log.e(TAG, "Convert image failed because filePath is empty");
            return null;
        }

        Uri bmpUri = Uri.parse(imagePath);

        return getEncryptedImage(context, bmpUri.getPath());
    }

    /**
     * Encodes without resizing.
     */
    public static String encodeImage(Bitmap img) {
        return encodeImage(img, false);
    }

    /**
     * It compresses bmp as JPEG and converts it to a base64 data string
     *
     * @param img    Bitmap
     * @param resize should bmp be resized or not
     * @return String Base64 encoded string or null if bmp is null.
     * @noinspection SameParameterValue
     */
    public static String encodeImage(Bitmap img, boolean resize) {
        if (img == null) {
            Log.e(TAG, "Encode image failed because bitmap is null");
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        Bitmap image = null;
        if (resize) {
            image = getResizedBitmap(img, TARGET_MAX_RESOLUTION);
        } else {
            image = img;
        }

        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        // NO_WRAP keeps the base64 on a single line with no line breaks.
        return "data:image/jpeg;base64," + Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    /**
     * It reads the image, compresses it as JPEG and converts it to a base64 data string
     *
     * @param imagePath String path of image
     * @return String Base64 encoded string or null if bmp is null.
     * @noinspection SameParameterValue
     */
    public String convertImageToBase64(String imagePath, boolean resize) {
        Bitmap img = convertImage(imagePath);
        return encodeImage(img, resize);
    }

    public String convertImageToBase64(String imagePath) {
        return encodeImage(convertImage(imagePath));
    }

    /**
     * Maps EXIF orientation constants to clockwise degrees. Anything else, including flips, gives
     * 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }

        return 0;
    }
}
