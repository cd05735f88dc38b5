package de.dallavex.ocr.sdk;

import androidx.core.content.FileProvider;

/**
 * FileProvider subclass used for document photos.
 */
public class DocumentPhotoFileProvider extends FileProvider {

}
