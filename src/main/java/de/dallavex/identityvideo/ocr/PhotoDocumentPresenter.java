/*
 * Holds the photo state behind PhotoDocumentActivity. It keeps whether a back photo is required
 * and whether the flow came from the OCR module, both read from the launching intent with default
 * true, and the Base64 encoding of each side in a DocumentsPhotos. Photos arrive as bitmaps
 * decoded from stored paths or as new camera paths. Each is encoded and shown in its frame, and
 * new paths are also written to OcrPhotoPaths and the DataStore. The set is complete when a front
 * exists and a back exists or is not required. Until then checks report what is missing, and
 * onNext returns the paths in the launching intent.
 */
package de.dallavex.identityvideo.ocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.data.DataStore;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.ocr.bussinesslogic.DocumentsPhotos;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.OcrPhotoPaths;

public class PhotoDocumentPresenter extends MvpBasePresenter<PhotoDocumentView> {

    private boolean isPhotoOfBacksideRequired;
    private boolean isFromOcrModule;
    /**
     * The launching intent, kept so onNext can add the result paths to it and return it.
     */
    private Intent data;
    private ImageUtils imageUtils;

    private static final String TAG = PhotoDocumentPresenter.class.getSimpleName();
    private DocumentsPhotos documentsPhotos = new DocumentsPhotos();

    public PhotoDocumentPresenter(Context context, Intent data) {
        this.data = data;
        isPhotoOfBacksideRequired = data.getBooleanExtra(PhotoDocumentActivity.KEY_IS_BACK_PHOTO_REQUIRED, true);
        isFromOcrModule = data.getBooleanExtra(PhotoDocumentActivity.KEY_IS_FROM_OCR_MODULE, true);
        imageUtils = new ImageUtils(context.getApplicationContext());
    }

    public void initViews() {
        if (isPhotoOfBacksideRequired && getView() != null) {
            getView().setBacksideFrame(View.VISIBLE);
            getView().setFrontImageLabel(R.string.identityui_photodocument_front);
        } else if (getView() != null) {
            getView().setBacksideFrame(View.GONE);
            getView().setFrontImageLabel(R.string.identityui_photodocument_data_photo_side);
        }
    }

    /**
     * Branch order matters: the cases outside the OCR module are tested first. For example, with a
     * back required, from the OCR module, a front present and no back, the first six tests fail
     * and back_photo_missing is chosen. When the photos are already complete, nothing is shown.
     */
    public void checkPhotoCorrectness() {
        int message = R.string.identityui_photodocument_both_sides_missing;

        if (isPhotosValid(documentsPhotos)) return;

        if (!isPhotoOfBacksideRequired && TextUtils.isEmpty(documentsPhotos.frontBase64) && !isFromOcrModule) {
            message = R.string.identityui_photodocument_passport_front_photo_missing_without_ocr;
        } else if (TextUtils.isEmpty(documentsPhotos.frontBase64) && TextUtils.isEmpty(documentsPhotos.backBase64) && !isFromOcrModule) {
            message = R.string.identityui_photodocument_both_sides_missing_without_ocr;
        } else if (TextUtils.isEmpty(documentsPhotos.backBase64) && !isFromOcrModule) {
            message = R.string.identityui_photodocument_back_photo_missing_without_ocr;
        } else if (TextUtils.isEmpty(documentsPhotos.frontBase64) && !isFromOcrModule) {
            message = R.string.identityui_photodocument_front_photo_missing_without_ocr;
        } else if (!isPhotoOfBacksideRequired && TextUtils.isEmpty(documentsPhotos.frontBase64)) {
            message = R.string.identityui_photodocument_passport_front_photo_missing;
            Logger.log("HinweisAusweisManuell");
        } else if (TextUtils.isEmpty(documentsPhotos.frontBase64) && TextUtils.isEmpty(documentsPhotos.backBase64)) {
            message = R.string.identityui_photodocument_both_sides_missing;
            Logger.log("HinweisAusweisManuell");
        } else if (TextUtils.isEmpty(documentsPhotos.frontBase64)) {
            message = R.string.identityui_photodocument_front_photo_missing;
            Logger.log("HinweisAusweisManuell");
        } else if (TextUtils.isEmpty(documentsPhotos.backBase64)) {
            message = R.string.identityui_photodocument_back_photo_missing;
            Logger.log("HinweisAusweisManuell");
        }
        if (getView() != null) {
            getView().onPhotoCorrectness(message);
        }
    }

    /**
     * Paths come from the static OcrPhotoPaths, not from the DataStore. The front path is always
     * added, the back only when non-empty.
     */
    public void onNext() {
        if (!isPhotosValid(documentsPhotos)) {
            checkPhotoCorrectness();
            return;
        }

        String frontImagePath = OcrPhotoPaths.getFrontImage();
        String backImagePath = OcrPhotoPaths.getBackImage();

        data.putExtra(PhotoDocumentActivity.KEY_PHOTO_DOCUMENT_FRONT, frontImagePath);
        if (!TextUtils.isEmpty(backImagePath)) {
            data.putExtra(PhotoDocumentActivity.KEY_PHOTO_DOCUMENT_BACK, backImagePath);
        }

        if (getView() != null) {
            getView().exitWithResult(data);
            Logger.log("01/BilderSenden");
        }
    }

    public Bitmap showImagesInFrames(boolean isFrontSide, DataStore dataStore) {
        String photoPath;

        if (isFrontSide) {
            photoPath = dataStore.getFrontPhotoPath();
        } else {
            photoPath = dataStore.getBackPhotoPath();
        }

        Log.d(TAG, "Get image photo path: /n" + photoPath);

        // No stored path for this side yields null, which leaves the frame empty.
        if (photoPath == null) {
            return null;
        }

        return imageUtils.convertImage(photoPath);
    }

    public void setProperImage(Bitmap bitmap, int side) {
        encodeImagesAndSetOnFrames(bitmap, side);
    }

    /**
     * Encodes before checking the side. For a side other than FRONT_IMAGE or BACK_IMAGE, neither
     * the view nor the state changes.
     */
    private void encodeImagesAndSetOnFrames(Bitmap bitmap, int side) {
        String base64 = ImageUtils.encodeImage(bitmap, true);
        if (side == PhotoDocumentActivity.FRONT_IMAGE) {
            if (getView() != null) {
                getView().setFrontImage(bitmap);
            }
            documentsPhotos.frontBase64 = base64;
        } else if (side == PhotoDocumentActivity.BACK_IMAGE) {
            if (getView() != null) {
                getView().setBackImage(bitmap);
            }
            documentsPhotos.backBase64 = base64;
        }
    }

    /**
     * Unlike encodeImagesAndSetOnFrames, any side other than FRONT_IMAGE is stored as the back
     * path.
     */
    public void setProperImage(String photoPath, int side, DataStore dataStore) {
        Bitmap bitmap = processTheBitmap(photoPath);
        encodeImagesAndSetOnFrames(bitmap, side);

        if (side == PhotoDocumentActivity.FRONT_IMAGE) {
            OcrPhotoPaths.setFrontImage(photoPath);
            dataStore.saveFrontPhotoPath(photoPath);
        } else {
            OcrPhotoPaths.setBackImage(photoPath);
            dataStore.saveBackPhotoPath(photoPath);
        }
    }

    private Bitmap processTheBitmap(String photoPath) {
        return imageUtils.convertImage(photoPath);
    }

    /**
     * && binds tighter than ||, so this reads (front and back) or (front and back not required).
     * For example, a front only with a back required gives false, and the same photo with no back
     * required gives true.
     */
    private boolean isPhotosValid(DocumentsPhotos  photos)
    {
        return  !TextUtils.isEmpty(photos.frontBase64) && !TextUtils.isEmpty(photos.backBase64) ||
                !TextUtils.isEmpty(photos.frontBase64) && !isPhotoOfBacksideRequired;
    }

    /**
     * Passport title when no back photo is required, otherwise the general title.
     */
    public int getPhotoDocumentTitle() {
        return !isPhotoOfBacksideRequired ? R.string.identityui_photodocument_title_passport
                : R.string.identityui_photodocument_title;
    }
}
