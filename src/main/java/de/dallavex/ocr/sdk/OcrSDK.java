/*
 * Launches the default OCR scan activity for a result, from either an Activity or a Fragment,
 * building the intent with DefaultOcrScanActivity.getIntent.
 */
package de.dallavex.ocr.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.dallavex.ocr.view.DefaultOcrScanActivity;

public class OcrSDK {

  public static void startOcr(Activity activity, int requestCode, OcrSettings ocrSettings) {
    activity.startActivityForResult(OcrSDK.getIntent(activity, ocrSettings), requestCode);
  }

  public static void startOcr(Fragment fragment, int requestCode, OcrSettings ocrSettings) {
    // Starts from the host activity, so the result reaches the Activity's onActivityResult rather
    // than the fragment's; getActivity must not be null here.
    fragment.getActivity().startActivityForResult(OcrSDK.getIntent(fragment.getActivity(), ocrSettings), requestCode);
  }

  private static Intent getIntent(Context context, OcrSettings ocrSettings) {
    return DefaultOcrScanActivity.getIntent(context, ocrSettings);
  }

}
