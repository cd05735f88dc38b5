/*
 * Decides from the data store whether saved document photos can be shown for the current
 * identification and, once the user chooses to reuse them, whether they were already sent.
 * checkSavedData compares identification hashes and the document type. It then decodes the stored
 * paths into bitmaps through ImageUtils and pushes them to the view, or asks the view to exit with
 * RESULT_CANNOT_RESTORE_DATA. useExistingPhotos copies the stored paths into OcrPhotoPaths before
 * exiting, so the activity's onExit returns them. Each view call is skipped when no view is
 * attached.
 */
package de.dallavex.identityvideo.ocr.restoredphotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import de.dallavex.identityvideo.data.DataStore;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.OcrPhotoPaths;
import de.dallavex.ocr.utils.OcrUtils;

public class PhotosRestoredPresenter extends MvpBasePresenter<PhotosRestoredView> {
    private static final String TAG = "PhotosRestoredPresenter";

    private DataStore store;
    private ImageUtils imageUtils;

    public PhotosRestoredPresenter(Context context, DataStore store) {
        this.store = store;
        this.imageUtils = new ImageUtils(context.getApplicationContext());
    }

    /**
     * The order of the branches matters. A hash mismatch counts only when a hash was saved, so an
     * empty saved hash is treated as matching. A passport shows only the front and hides the back
     * frame. For other types: front "f.jpg" with an empty back loads only the front and leaves the
     * back frame untouched. Both paths empty exits. Both set loads both and shows the back frame.
     */
    public void checkSavedData(String identificationHash) {
        Log.i(TAG, "Check if there is any saved data");
        String frontPhotoPath = store.getFrontPhotoPath();
        String backPhotoPath = store.getBackPhotoPath();
        String docType = store.getDocumentType();
        String savedIdentificationHash = store.getIdentificationHash();

        if (!identificationHash.equals(savedIdentificationHash) && !TextUtils.isEmpty(savedIdentificationHash)) {
            Log.d(TAG, "Identification hash is different");
            onDataMissing();
        } else if (OcrUtils.isPassport(docType)) {
            Log.d(TAG, "Found passport");
            loadPicture(frontPhotoPath, true);
            if (getView() != null) getView().setBacksideFrame(View.GONE);
        } else if (!OcrUtils.isPassport(docType) && (TextUtils.isEmpty(frontPhotoPath) || TextUtils.isEmpty(backPhotoPath))) {
            Log.d(TAG, "Found two side document with only one photo taken");
            // After onDataMissing the two checks below do nothing, since both paths are empty.
            if (TextUtils.isEmpty(frontPhotoPath) && TextUtils.isEmpty(backPhotoPath)) onDataMissing();
            if (!TextUtils.isEmpty(frontPhotoPath)) loadPicture(frontPhotoPath, true);
            if (!TextUtils.isEmpty(backPhotoPath)) {
                loadPicture(backPhotoPath, false);
                if (getView() != null) getView().setBacksideFrame(View.VISIBLE);
            }
        } else if (!OcrUtils.isPassport(docType) && !TextUtils.isEmpty(frontPhotoPath) && !TextUtils.isEmpty(backPhotoPath)) {
            Log.d(TAG, "Found some data");
            loadPicture(frontPhotoPath, true);
            loadPicture(backPhotoPath, false);
            if (getView() != null) getView().setBacksideFrame(View.VISIBLE);
        }
    }

    private void onDataMissing() {
        Log.d(TAG, "Open select document type view");
        if (getView() != null) getView().onExit(PhotosRestoredActivity.RESULT_CANNOT_RESTORE_DATA);
    }

    /**
     * The flag picks the thumbnail: true goes to setFrontImage, false to setBackImage. Each call
     * decodes the file synchronously through ImageUtils.
     */
    private void loadPicture(String path, boolean front) {
        Bitmap image = imageUtils.convertImage(path);
        if (front && getView() != null) {
            getView().setFrontImage(image);
        } else if (getView() != null) {
            getView().setBackImage(image);
        }
    }

    /**
     * Photos already sent end the screen with RESULT_PHOTOS_SENT. Otherwise the stored paths must
     * be in OcrPhotoPaths before onExit, because onExit reads them from there into the result
     * intent.
     */
    public void useExistingPhotos() {
        if (store.isPhotosSent() && getView() != null) {
            getView().onExit(PhotosRestoredActivity.RESULT_PHOTOS_SENT);
        } else {
            OcrPhotoPaths.setFrontImage(store.getFrontPhotoPath());
            OcrPhotoPaths.setBackImage(store.getBackPhotoPath());
            if (getView() != null) getView().onExit(PhotosRestoredActivity.RESULT_PHOTOS_RESTORED);
        }
    }
}
