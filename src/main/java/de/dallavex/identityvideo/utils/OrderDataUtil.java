/*
 * Turns an order's capture flags and workflow name into two yes-or-no decisions for the document
 * photo steps. isOcrRequired builds on isImageCaptureRequired, so OCR is never required where
 * photos are not.
 */
package de.dallavex.identityvideo.utils;

import java.util.Locale;

import de.dallavex.identityvideo.network.OrderData;

/**
 * Decides from an order whether document photos are taken and whether they are read by OCR.
 * eidCancelledOrNotUsed is true on the path without eID (no eID, or eID cancelled) and false
 * when the eID document is read.
 */
public class OrderDataUtil {

    /**
     * The order's own flag for the path: imageCaptureVideo without eID, imageCaptureEid with it.
     * No order, no photos.
     */
    public boolean isImageCaptureRequired(OrderData orderData, boolean eidCancelledOrNotUsed) {
        if (orderData == null) {
            return false;
        }
        return eidCancelledOrNotUsed ? orderData.getImageCaptureVideo() : orderData.getImageCaptureEid();
    }

    /**
     * Only photos that are taken are read, and only for the OCR workflows (such as "ocreid").
     */
    public boolean isOcrRequired(OrderData orderData, boolean eidCancelledOrNotUsed) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "OCREID"
        // becomes "ocreid" even under a Turkish locale.
        return isImageCaptureRequired(orderData, eidCancelledOrNotUsed)
                && orderData.getWorkflow().toLowerCase(Locale.ROOT).startsWith("ocr");
    }
}
