/*
 * Holder for a document's front and back images as Base64 strings.
 */
package de.dallavex.ocr.bussinesslogic;

public class DocumentsPhotos {
  public String frontBase64;
  public String backBase64;
}
