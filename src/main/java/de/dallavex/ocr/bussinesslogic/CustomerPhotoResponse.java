/*
 * Gson model holding the identification hash returned by the photo upload.
 */
package de.dallavex.ocr.bussinesslogic;

import com.google.gson.annotations.SerializedName;

public class CustomerPhotoResponse {
  @SerializedName("identification_hash")
  String identificationHash;
}
