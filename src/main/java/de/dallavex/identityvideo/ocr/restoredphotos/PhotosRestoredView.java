/*
 * Callbacks the restore presenter uses to fill the thumbnails, toggle the back frame and finish
 * with a result code.
 */
package de.dallavex.identityvideo.ocr.restoredphotos;

import android.graphics.Bitmap;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface PhotosRestoredView extends MvpView {
    void setBacksideFrame(int visible);

    void setFrontImage(Bitmap image);

    void setBackImage(Bitmap image);

    void onExit(int resultCode);
}
