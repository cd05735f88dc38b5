package de.dallavex.ocr.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.dallavex.ocr.utils.ScannedData;

/**
 * Sent back to the caller through the result Intent under the OCR_RESULT key.
 */
public class OcrResult implements Parcelable {
  //constants describing state of the scan result
  public static final int RESULT_CANCELED = 0;
  /**
   * RESULT_CANCELED (0) and RESULT_OK_AUTO_SCAN (-1) equal Activity.RESULT_CANCELED and
   * Activity.RESULT_OK, so those codes can double as the activity result.
   */
  public static final int RESULT_ERROR = 1;
  /**
   * Time limit for the OCR scan has expired
   */
  public static final int RESULT_TIMEOUT = 2;
  /**
   * Camera permissions are not granted. OCR can't work without camera
   */
  public static final int RESULT_PERMISSION_DENIED = 3;
  /**
   * User has manually scanned document
   */
  public static final int RESULT_OK_MANUAL_SCAN = 4;
  /**
   * Microblink SDK has recognized the document and has provided scanned data
   */
  public static final int RESULT_OK_AUTO_SCAN = -1;
  //Tag used to pass the OCR_RESULT object between activities through intent
  public static final String OCR_RESULT = "OCR_RESULT";
  //the object containing all relevant data from the document scan activity
  private ScannedData scannedData;
  //absolute path to the front photo of the document
  private String imagePath;
  //absolute path to the back photo of the document
  private String backImagePath;
  //state of the result (one of the RESULT_ constants)
  private int resultCode;
  //tells the document type for which OCR has been performed
  private String documentType;

  public OcrResult(ScannedData scannedData, String imagePath, String backImagePath, int resultCode, String documentType) {
    this.scannedData = scannedData;
    this.imagePath = imagePath;
    this.backImagePath = backImagePath;
    this.resultCode = resultCode;
    this.documentType = documentType;
  }

  /**
   * Leaves every field null and resultCode at 0, which reads as RESULT_CANCELED.
   */
  public OcrResult() {
  }

  /**
   * Must read in exactly the order writeToParcel writes: scannedData, imagePath, backImagePath,
   * resultCode, documentType. A mismatch silently shifts every later field.
   */
  protected OcrResult(Parcel in) {
    scannedData = in.readParcelable(ScannedData.class.getClassLoader());
    imagePath = in.readString();
    backImagePath = in.readString();
    resultCode = in.readInt();
    documentType = in.readString();
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Keep this sequence aligned with the Parcel constructor above.
    dest.writeParcelable(scannedData, flags);
    dest.writeString(imagePath);
    dest.writeString(backImagePath);
    dest.writeInt(resultCode);
    dest.writeString(documentType);
  }

  public ScannedData getScannedData() {
    return scannedData;
  }

  public void setScannedData(ScannedData scannedData) {
    this.scannedData = scannedData;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public String getBackImagePath() {
    return backImagePath;
  }

  public void setBackImagePath(String backImagePath) {
    this.backImagePath = backImagePath;
  }

  public int getResultCode() {
    return resultCode;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public String getDocumentType() {
    return documentType;
  }

  public void setDocumentType(String documentType) {
    this.documentType = documentType;
  }

  /**
   * Requires scan data, a non-empty front image path and a document type. backImagePath may be
   * null or empty, so single-sided results still count as valid.
   */
  public boolean isValid() {
    return scannedData != null && !TextUtils.isEmpty(imagePath) && documentType != null;
  }

  @Override
  public String toString() {
    // backImagePath is not included in this text.
    return "OCR Result:\n"
        + "Scanned data: " + scannedData
        + "\nImage path: " + imagePath
        + "\nResult code: " + resultCode
        + "\nDocument type: " + documentType;
  }

  public static final Parcelable.Creator<OcrResult> CREATOR = new Parcelable.Creator<OcrResult>() {
    @Override
    public OcrResult createFromParcel(Parcel source) {
      return new OcrResult(source);
    }

    @Override
    public OcrResult[] newArray(int size) {
      return new OcrResult[size];
    }
  };
}
