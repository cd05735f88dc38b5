/*
 * Uploads the document photos and scanned data for an order as soon as the screen opens, and
 * reports the outcome to the caller. onCreate reads the paths, hash, order id and scanned data
 * from the intent and encodes both photos to Base64 once, into documentsPhotos. It hands them to
 * the presenter, which toggles the sending and failure panels through this view. Buttons let the
 * user cancel, resend the same payload, or leave with or without keeping the stored photos.
 * Success and the final failed attempt both finish with RESULT_OK; every other exit uses
 * RESULT_CANCELED.
 */
package de.dallavex.identityvideo.ocr.sendphotos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.dallavex.identityvideo.BaseMvpActivity;
import de.dallavex.identityvideo.R;
import de.dallavex.identityvideo.data.SharedPreferencesDataStore;
import de.dallavex.identityvideo.databinding.ActivitySendPhotosBinding;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.ocr.bussinesslogic.DocumentsPhotos;
import de.dallavex.ocr.utils.ImageUtils;
import de.dallavex.ocr.utils.OcrPhotoPaths;
import de.dallavex.ocr.utils.ScannedData;

public class SendPhotosActivity extends BaseMvpActivity<SendPhotosView, SendPhotosPresenter> implements SendPhotosView {

    private static final String TAG = "SendPhotosActivity";
    /**
     * The photo and scanned-data keys are private constants, while the hash and order id use plain
     * string keys written inline.
     */
    private static final String KEY_PATH_PHOTO_FRONT = "KEY_PATH_PHOTO_FRONT";
    private static final String KEY_PATH_PHOTO_BACK = "KEY_PATH_PHOTO_BACK";
    private static final String KEY_SCANNED_DATA = "KEY_SCANNED_DATA";
    private String identificationHash;
    private String orderId;

    private ActivitySendPhotosBinding binding;

    /**
     * Filled once in onCreate and reused by every resend, so a retry neither re-reads nor
     * re-encodes the files.
     */
    private DocumentsPhotos documentsPhotos = new DocumentsPhotos();
    private ScannedData scannedData;

    /**
     * ScannedData is stored as a Parcelable extra and read back in onCreate with
     * getParcelableExtra.
     */
    public static Intent getIntent(Context context,
                                   String identificationHash,
                                   String orderId,
                                   String pathPhotoFront,
                                   String pathPhotoBack,
                                   ScannedData scannedData) {
        Intent intent = new Intent(context, SendPhotosActivity.class);
        intent.putExtra(SendPhotosActivity.KEY_PATH_PHOTO_FRONT, pathPhotoFront);
        intent.putExtra(SendPhotosActivity.KEY_PATH_PHOTO_BACK, pathPhotoBack);
        intent.putExtra(SendPhotosActivity.KEY_SCANNED_DATA, scannedData);
        intent.putExtra("identification_hash", identificationHash);
        intent.putExtra("order_id", orderId);
        return intent;
    }

    /**
     * Cancelling stops the pending request and switches to the failure panel, from which the user
     * can resend or close.
     */
    public void onCancelSendingPhotosClicked() {
        presenter.cancelSendingPhotos();
        Logger.log("AbbruchBilderSenden");
    }

    /**
     * Resends the same order id, encoded photos and scanned data that onCreate prepared.
     */
    public void onRepeatClicked() {
        presenter.sendPhotos(orderId, documentsPhotos, scannedData);
        Logger.log("02/BilderSenden");
    }

    public void onSaveAndCloseClicked() {
        Logger.log("NichtBilderSpeichern+Schlie\u00dfen");
        presenter.saveAndClose();
    }

    public void onCloseWithoutSavingClicked() {
        presenter.closeWithoutSaving();
        Logger.log("BilderSpeichern+Schlie\u00dfen");
    }

    View view;
    String pathPhotoFront;
    String pathPhotoBack;

    @Override
    public String getToolbarTitle() {
        return getString(R.string.identityui_sendphotos_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in the restore screen, the content and view field are set before super.onCreate so
        // getLayoutId already has the root; presenter calls come only after it.
        binding = ActivitySendPhotosBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        super.onCreate(savedInstanceState);

        identificationHash = getIntent().getStringExtra("identification_hash");
        orderId = getIntent().getStringExtra("order_id");
        ImageUtils imageUtils = new ImageUtils(getApplicationContext());
        pathPhotoFront = getIntent().getStringExtra(KEY_PATH_PHOTO_FRONT);
        pathPhotoBack = getIntent().getStringExtra(KEY_PATH_PHOTO_BACK);
        // Both photos are encoded here, synchronously in onCreate, before any sending starts.
        // backBase64 is left out of the request body when it is null.
        documentsPhotos.frontBase64 = imageUtils.convertImageToBase64(pathPhotoFront, true);
        documentsPhotos.backBase64 = imageUtils.convertImageToBase64(pathPhotoBack, true);
        scannedData = getIntent().getParcelableExtra(KEY_SCANNED_DATA);

        // initialState shows the sending panel, then sendPhotos hides the failure panel and queues
        // the first request right away.
        presenter.initialState();
        presenter.sendPhotos(orderId, documentsPhotos, scannedData);

        binding.cancelSendingPhotos.setOnClickListener(button -> onCancelSendingPhotosClicked());
        binding.repeatSendingPhotos.setOnClickListener(button -> onRepeatClicked());
        binding.saveAndClose.setOnClickListener(button -> onSaveAndCloseClicked());
        binding.closeWithoutSaving.setOnClickListener(button -> onCloseWithoutSavingClicked());
    }

    @Override
    public SendPhotosPresenter createPresenter() {
        return new SendPhotosPresenter();
    }

    @Override
    public boolean showLeftButton() {
        return false;
    }

    @Override
    public View getLayoutId() {
        return view;
    }

    @Override
    public void showLoadingView() {
        binding.sendingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        binding.sendingView.setVisibility(View.GONE);
    }

    @Override
    public void showFailView() {
        binding.sendingFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFailView() {
        binding.sendingFailView.setVisibility(View.GONE);
    }

    @Override
    public void onSendPhotosSuccessful() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onLeftButtonClicked() {
        // Behaves exactly like Back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_CANCELED, with no dialog and without clearing the stored
        // photos.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSendPhotosError(Throwable error, boolean limitReached) {
        // Example with the limit of three: the first and second failures show a toast with the
        // failure panel open. The third passes limitReached true, and the screen finishes with
        // RESULT_OK, the same code the caller gets on success.
        if (!limitReached) {
            Log.e(TAG, "Error while sending photos " + error);
            Toast.makeText(this, R.string.identityui_photodocument_sending_error, Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "Error while sending photos " + error);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void saveAndClose() {
        // Confirming keeps the stored photos and finishes with RESULT_CANCELED. There is no
        // negative button, so only dismissing the dialog keeps the screen.
        new AlertDialog.Builder(this).setMessage(R.string.identityui_sendphoto_quit_and_save_alert)
                .setPositiveButton(R.string.identityui_dialog_confirm, (dialogInterface, i) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                }).show();
    }

    @Override
    public void closeWithoutSaving() {
        // Confirming clears OcrPhotoPaths and the stored photos in the data store before
        // finishing. The result code is the same as in saveAndClose, so the only difference is the
        // cleared data.
        new AlertDialog.Builder(this).setMessage(R.string.identityui_sendphoto_quit_alert)
                .setPositiveButton(R.string.identityui_dialog_confirm, (dialogInterface, i) -> {
                    OcrPhotoPaths.clearPhotos(this);
                    SharedPreferencesDataStore.getInstance(this).clearPhotos();
                    setResult(RESULT_CANCELED);
                    finish();
                }).show();
    }
}
