/*
 * Screen where the user supplies photos of a document's front and, optionally, its back, with the
 * decisions left to PhotoDocumentPresenter. On creation, a background thread loads any photos
 * whose paths were saved in SharedPreferencesDataStore, passes the bitmaps to the presenter and
 * then checks completeness on the UI thread. Tapping a frame sets ImageUtils.frontOrBackSideImage
 * and, after a confirmation dialog, launches CustomCameraActivity with the side as request code.
 * The returned path goes to the presenter, which fills the frame and stores the path. Next asks
 * the presenter to validate and return the paths. The back button and the toolbar button finish
 * with RESULT_CANCELED.
 */
package de.dallavex.identityvideo.ocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import de.dallavex.identityvideo.BaseMvpActivity;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.identityvideo.databinding.ActivityPhotoDocumentBinding;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.utils.DialogUtils;
import de.dallavex.identityvideo.utils.SecureScreenHelper;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.view.CustomCameraActivity;

import permissions.dispatcher.PermissionRequest;

public class PhotoDocumentActivity extends BaseMvpActivity<PhotoDocumentView, PhotoDocumentPresenter> implements PhotoDocumentView {

    /**
     * Read by PhotoDocumentPresenter, which treats a missing extra as true for both keys.
     */
    static final String KEY_IS_BACK_PHOTO_REQUIRED = "KEY_IS_BACK_PHOTO_REQUIRED";
    static final String KEY_IS_FROM_OCR_MODULE = "KEY_IS_FROM_OCR_MODULE";

    /**
     * Result extras filled by PhotoDocumentPresenter.onNext with the stored photo paths; the back
     * key is added only when a back path exists.
     */
    public static final String KEY_PHOTO_DOCUMENT_FRONT = "KEY_PHOTO_DOCUMENT_FRONT";
    public static final String KEY_PHOTO_DOCUMENT_BACK = "KEY_PHOTO_DOCUMENT_BACK";

    View view;
    ImageView frontImage;
    ImageView backImage;
    TextView frontImageLabelTextView;
    Button buttonSend;
    View backImageView;
    View frontProgressBar;
    View backProgressBar;
    private ActivityPhotoDocumentBinding binding;

    // Global constants identifying the side of identity document
    static final int FRONT_IMAGE = 1;
    static final int BACK_IMAGE = 2;

    public static Intent getIntent(Context context, boolean isPhotoOfBacksideRequired, boolean isFromOcrModule) {
        Intent intent = new Intent(context, PhotoDocumentActivity.class);
        intent.putExtra(KEY_IS_BACK_PHOTO_REQUIRED, isPhotoOfBacksideRequired);
        intent.putExtra(KEY_IS_FROM_OCR_MODULE, isFromOcrModule);
        return intent;
    }

    public void onFrontImageClicked() {
        takePhoto(FRONT_IMAGE);
    }

    public void onBackImageClicked() {
        takePhoto(BACK_IMAGE);
    }

    @Override
    public String getToolbarTitle() {
        return getString(presenter.getPhotoDocumentTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding's root is kept in view, which getLayoutId hands back.
        binding = ActivityPhotoDocumentBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Shows or hides the back frame and sets the front label, depending on whether a back
        // photo is required.
        presenter.initViews();

        // Saved photos are decoded off the UI thread; setFrontImage and setBackImage post their
        // view updates back to it.
        Thread thread = new Thread(loadPicturesRunnable);
        thread.start();

        getToolbar().buttonLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.itm_vsdk_back));
        getToolbar().buttonLeft.setOnClickListener(view -> onExit());

        new SecureScreenHelper(this, getLifecycle());

        binding.imageFront.setOnClickListener(view -> onFrontImageClicked());
        binding.imageBack.setOnClickListener(view -> onBackImageClicked());
        binding.buttonNext.setOnClickListener(view -> {
            onNextClicked();
        });
    }

    @Override
    public PhotoDocumentPresenter createPresenter() {
        return new PhotoDocumentPresenter(this, getIntent());
    }

    @Override
    public void onBackPressed() {
       onExit();
    }

    private void checkPhotoCorrectness() {
        presenter.checkPhotoCorrectness();
    }

    /**
     * Any value other than FRONT_IMAGE or BACK_IMAGE is ignored.
     */
    private void takePhoto(int imageNumber) {
        if (imageNumber == FRONT_IMAGE) {
            startFrontCamera();
        } else if (imageNumber == BACK_IMAGE) {
            startBackCamera();
        }
    }

    void startFrontCamera() {
        // A static field, shared outside this activity, set before the camera starts so it
        // reflects the side being captured.
        ImageUtils.frontOrBackSideImage = "front_image";
        dispatchTakePictureIntent(FRONT_IMAGE);
    }

    void startBackCamera() {
        ImageUtils.frontOrBackSideImage = "back_image";
        dispatchTakePictureIntent(BACK_IMAGE);
    }

    /**
     * Lets the user continue or cancel a pending permission request; proceed and cancel map to the
     * two buttons.
     */
    void showRationaleForCamera(PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.identityui_permissions_external_storage)
                .setPositiveButton(R.string.identityui_permissions_external_storage_allow,
                        (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.identityui_permissions_external_storage_decline,
                        (dialog, button) -> request.cancel())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes equal the side constants, so the code alone tells which frame the new
        // photo belongs to. An empty or missing path is ignored silently.
        if ( (requestCode == FRONT_IMAGE || requestCode == BACK_IMAGE) && resultCode == RESULT_OK) {
            String path = data.getStringExtra("KEY_PHOTO_PATH");

            if (!TextUtils.isEmpty(path)) {
                Logger.log("AusweisbildManuell");

                if(requestCode == FRONT_IMAGE) {
                    // The progress bar stays visible until the presenter calls setFrontImage or
                    // setBackImage. Here that happens synchronously, because setProperImage
                    // decodes the file on the UI thread.
                    binding.frontImageProgressBar.setVisibility(View.VISIBLE);
                } else {
                    binding.backImageProgressBar.setVisibility(View.VISIBLE);
                }

                presenter.setProperImage(path, requestCode, SharedPreferencesDataStore.getInstance(this));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The side constant doubles as the request code that onActivityResult later reads back.
     */
    private void dispatchTakePictureIntent(int identityDocumentSide) {
        DialogUtils.showConfirmationDialog(this, R.string.identityui_photodocument_message,
                view -> startActivityForResult(CustomCameraActivity.getIntent(this), identityDocumentSide));
    }

    private void onExit() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void exitWithResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    @Override
    public void setBacksideFrame(int isVisible) {
        binding.backImageView.setVisibility(isVisible);
    }

    @Override
    public void onPhotoCorrectness(@StringRes int resId) {
        // A dialog with no confirm action, used to tell the user which photo is missing.
        DialogUtils.showConfirmationDialog(this, resId, null);
    }

    @Override
    public void setFrontImage(Bitmap frontBitmap) {
        // The progress bar is hidden even when no bitmap arrives. Both updates are posted, so this
        // can be called from the loading thread.
        binding.frontImageProgressBar.post(() -> binding.frontImageProgressBar.setVisibility(View.GONE));

        if (frontBitmap == null) {
            return;
        }
        binding.imageFront.post(() -> binding.imageFront.setImageBitmap(frontBitmap));
    }

    @Override
    public void setBackImage(Bitmap backImage) {
        binding.backImageProgressBar.post(() -> binding.backImageProgressBar.setVisibility(View.GONE));

        if (backImage == null) {
            return;
        }
        binding.imageBack.post(() -> binding.imageBack.setImageBitmap(backImage));
    }

    @Override
    public void setFrontImageLabel(int label) {
        binding.frontImageLabel.setText(label);
    }

    @Override
    public void setSendButtonText(@StringRes int message) {
        binding.buttonNext.setText(message);
    }

    /**
     * Despite its name, returns the inflated root view rather than a resource id.
     */
    @Override
    public View getLayoutId() {
        return view;
    }

    /**
     * Loads both sides from stored paths, so a relaunch shows photos already taken. Bitmaps are
     * passed on even when null, which also sets each side's Base64 state in the presenter.
     * Completeness is then checked on the UI thread, so a message dialog appears at once if photos
     * are missing.
     */
    private Runnable loadPicturesRunnable = () -> {
        Bitmap frontBitmap = presenter.showImagesInFrames(true, SharedPreferencesDataStore.getInstance(PhotoDocumentActivity.this));
        Bitmap backBitmap = presenter.showImagesInFrames(false, SharedPreferencesDataStore.getInstance(PhotoDocumentActivity.this));

        if (frontBitmap == null && backBitmap == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        presenter.setProperImage(frontBitmap, FRONT_IMAGE);
        presenter.setProperImage(backBitmap, BACK_IMAGE);
        runOnUiThread(this::checkPhotoCorrectness);

    };

    @Override
    public boolean showLeftButton() {
        return true;
    }

    public void onNextClicked() {
        presenter.onNext();
    }
}
