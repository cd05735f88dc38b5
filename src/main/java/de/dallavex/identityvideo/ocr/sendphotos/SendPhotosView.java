/*
 * Callbacks the send presenter uses to toggle the loading and failure panels, report the upload
 * result and show the close dialogs.
 */
package de.dallavex.identityvideo.ocr.sendphotos;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface SendPhotosView extends MvpView {
    void showLoadingView();

    void hideLoadingView();

    void showFailView();

    void hideFailView();

    void onSendPhotosSuccessful();

    void onSendPhotosError(Throwable error, boolean limitReached);

    void saveAndClose();

    void closeWithoutSaving();
}
