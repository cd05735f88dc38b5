package de.dallavex.ocr.view;

import com.microblink.blinkid.licence.exception.InvalidLicenceKeyException;

import de.dallavex.ocr.utils.ScannedData;

/**
 * Callbacks for one scan. The single-path onOcrScanningDone is for single-sided documents, the
 * two-path overload for double-sided ones. onManualPhotoSaved reports only a path, with no scanned
 * data. The timeout and error callbacks carry no image path.
 */
public interface CustomScanCallback {
    /**
     * Callback fired on an invalid Microblink licence.
     *
     * @param exception exception encountered while checking the licence
     */
    void onMicroblinkLicenseError(InvalidLicenceKeyException exception);

    /**
     * Callback fired on ocr error.
     *
     * @param exception exception encountered while performing ocr
     */
    void onMicroblinkError(Throwable exception);

    /**
     * Callback fired when ocr scanning times out.
     */
    void onOcrScanningTimeout();

    /**
     * Callback fired on the success of OCR scanning in case of single-sided documents.
     *
     * @param data scanned data of user
     * @param path filesystem path where the scanned image is located
     */
    void onOcrScanningDone(ScannedData data, String path);

    /**
     * Callback fired on the success of OCR scanning in case of double-sided documents.
     *
     * @param data      scanned data of user
     * @param frontPath filesystem path where the scanned front image is located
     * @param backPath  filesystem path where the scanned backside image is located
     */
    void onOcrScanningDone(ScannedData data, String frontPath, String backPath);

    /**
     * Callback fired when in case manual photo was saved
     *
     * @param path absolute path of the saved image
     */
    void onManualPhotoSaved(String path);
}
