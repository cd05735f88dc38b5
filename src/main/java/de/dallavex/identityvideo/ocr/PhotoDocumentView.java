/*
 * Operations the presenter calls on its screen: frame visibility, labels, images and button text,
 * a message about missing photos, and finishing with a result intent.
 */
package de.dallavex.identityvideo.ocr;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface PhotoDocumentView extends MvpView {
    void exitWithResult(Intent data);

    void setBacksideFrame(int isVisible);

    void onPhotoCorrectness(int resId);

    void setFrontImage(Bitmap bitmap);

    void setBackImage(Bitmap bitmap);

    void setFrontImageLabel(int label);

    void setSendButtonText(@StringRes int message);
}
