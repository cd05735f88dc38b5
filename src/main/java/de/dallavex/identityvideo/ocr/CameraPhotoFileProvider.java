/*
 * Empty subclass of FileProvider that inherits all of its behaviour unchanged.
 */
package de.dallavex.identityvideo.ocr;

import androidx.core.content.FileProvider;

public class CameraPhotoFileProvider extends FileProvider {
}
