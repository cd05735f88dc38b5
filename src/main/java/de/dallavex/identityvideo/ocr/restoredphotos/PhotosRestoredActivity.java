/*
 * Shows photos saved from an earlier, unfinished identification so the user can reuse them or
 * start over, and returns that choice to the caller as a result code. The presenter is built on
 * the shared preferences store, checks the saved data in onCreate, and either fills the front and
 * back thumbnails or exits at once when nothing fits. Every way out goes through onExit. It puts
 * the photo paths from OcrPhotoPaths into the launching intent, clears saved photos when the user
 * cancels or discards, sets the result and finishes.
 */
package de.dallavex.identityvideo.ocr.restoredphotos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import de.dallavex.identityvideo.BaseMvpActivity;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.identityvideo.databinding.ActivityPhotosRestoredBinding;
import de.dallavex.identityvideo.utils.SecureScreenHelper;
import de.dallavex.ocr.utils.OcrPhotoPaths;

public class PhotosRestoredActivity extends BaseMvpActivity<PhotosRestoredView, PhotosRestoredPresenter> implements PhotosRestoredView {
    /**
     * The custom codes start at 11, so they cannot be mistaken for the platform's RESULT_OK (-1)
     * or RESULT_CANCELED (0).
     */
    public static final int RESULT_CANNOT_RESTORE_DATA = 11;
    public static final int RESULT_PHOTOS_SENT = 12;
    public static final int RESULT_PHOTOS_RESTORED = 13;

    /**
     * The presenter compares this hash with the one stored next to the photos; a different,
     * non-empty stored hash makes the screen exit with RESULT_CANNOT_RESTORE_DATA.
     */
    public static final String ARG_IDENTIFICATION_HASH = "ARG_IDENTIFICATION_HASH";
    private static final String ARG_DOCUMENT_TYPE = "ARG_DOCUMENT_TYPE";

    private ActivityPhotosRestoredBinding binding;

    /**
     * Root of the inflated layout, kept so getLayoutId can return it.
     */
    View view;

    public static Intent getInstance(Context context, String identificationHash, String documentType) {
        Intent i = new Intent(context, PhotosRestoredActivity.class);
        i.putExtra(ARG_IDENTIFICATION_HASH, identificationHash);
        i.putExtra(ARG_DOCUMENT_TYPE, documentType);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and view field are set before super.onCreate, so getLayoutId already
        // has the root if the base class asks for it then; the presenter is used only after
        // super.onCreate.
        binding = ActivityPhotosRestoredBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        super.onCreate(savedInstanceState);

        String identificationHash = getIntent().getStringExtra(ARG_IDENTIFICATION_HASH);
        getIntent().getStringExtra(ARG_DOCUMENT_TYPE);
        // checkSavedData may call onExit right away, which finishes the activity before the click
        // listeners below are set.
        presenter.checkSavedData(identificationHash);
        new SecureScreenHelper(this, getLifecycle());

        binding.useExistingPhotos.setOnClickListener(button -> onUseExistingPhotosClicked());
        binding.makeNewPhotos.setOnClickListener(button -> onMakeNewPhotosClicked());
    }

    public void onUseExistingPhotosClicked() {
        presenter.useExistingPhotos();
    }

    /**
     * Discarding needs confirmation. Confirming ends with RESULT_CANNOT_RESTORE_DATA, which also
     * clears the stored photos; the negative button only closes the dialog and leaves the screen
     * open.
     */
    public void onMakeNewPhotosClicked() {
        new AlertDialog.Builder(this).setMessage(R.string.identityui_photorestore_new_photo_confirm)
                .setPositiveButton(R.string.identityui_dialog_confirm, (dialogInterface, i) -> onExit(RESULT_CANNOT_RESTORE_DATA))
                .setNegativeButton(R.string.identityui_photorestore_cancel, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    @Override
    public PhotosRestoredPresenter createPresenter() {
        // This activity is passed as the Context only so the presenter can build its image helper
        // from the application context.
        return new PhotosRestoredPresenter(this, SharedPreferencesDataStore.getInstance(this));
    }

    @Override
    public boolean showLeftButton() {
        return true;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.identityui_photorestore_title);
    }

    /**
     * Receives View.VISIBLE or View.GONE from the presenter; for a passport the back thumbnail is
     * hidden.
     */
    @Override
    public void setBacksideFrame(int visible) {
        binding.backThumbnail.setVisibility(visible);
    }

    @Override
    public void setFrontImage(Bitmap image) {
        binding.frontThumbnail.setImageBitmap(image);
    }

    @Override
    public void setBackImage(Bitmap image) {
        binding.backThumbnail.setImageBitmap(image);
    }

    @Override
    public View getLayoutId() {
        return view;
    }

    /**
     * Back and the toolbar button both use RESULT_CANCELED, which onExit treats like discarding.
     */
    @Override
    public void onBackPressed() {
        onExit(RESULT_CANCELED);
    }

    @Override
    protected void onLeftButtonClicked() {
        onExit(RESULT_CANCELED);
    }

    /**
     * Front is always put, even when null; back only when non-empty. Codes RESULT_CANCELED and
     * RESULT_CANNOT_RESTORE_DATA clear the stored photos and report RESULT_CANNOT_RESTORE_DATA.
     * Any other code (RESULT_PHOTOS_SENT or RESULT_PHOTOS_RESTORED) is reported as it is.
     */
    @Override
    public void onExit(int resultCode) {
        // The launching intent itself is reused as the result, so its own extras, hash and
        // document type, go back to the caller along with the photo keys.
        Intent resultIntent = getIntent();
        // The paths are read before the clearing below, so even a cancelled exit returns the paths
        // that were set before clearPhotos ran. After useExistingPhotos these are the stored paths
        // it copied in.
        String frontPhoto = OcrPhotoPaths.getFrontImage();
        String backPhoto = OcrPhotoPaths.getBackImage();
        resultIntent.putExtra("KEY_PHOTO_DOCUMENT_FRONT", frontPhoto);
        if (!TextUtils.isEmpty(backPhoto)) {
            resultIntent.putExtra("KEY_PHOTO_DOCUMENT_BACK", backPhoto);
        }
        // Cancelling or discarding drops the saved photos
        if (resultCode == RESULT_CANNOT_RESTORE_DATA || resultCode == RESULT_CANCELED) {
            SharedPreferencesDataStore.getInstance(this).clearPhotos();
            OcrPhotoPaths.clearPhotos(this);
            setResult(RESULT_CANNOT_RESTORE_DATA, resultIntent);
        } else {
            setResult(resultCode, resultIntent);
        }
        finish();
    }
}
