/*
 * Gson body for the initial screenshot upload: Base64 image text plus category.
 */
package de.dallavex.ocr.bussinesslogic;

import com.google.gson.annotations.SerializedName;

public class CustomerPhotoRequest {
  @SerializedName("screenshot")
  public String screenshot;

  @SerializedName("category")
  public String category;
}
