package de.dallavex.ocr.view;

/**
 * A callback interface required for notifying the listener that the file creation
 * is completed.
 */
public interface OcrImageCallback {
    /**
     * Notifies the listener that the file is created in the local storage.
     *
     * @param path Path of the created file
     */
    void onImageCreated(String path);
}
