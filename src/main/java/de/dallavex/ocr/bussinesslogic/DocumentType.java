/*
 * String constants naming the document kinds an OCR scan can target, including two catch-all
 * groups for IDs and passports.
 */
package de.dallavex.ocr.bussinesslogic;

public interface DocumentType {
    String EU_ID = "EU_ID";
    String GERMAN_ID = "GERMAN_ID";
    String EU_PASSPORT = "EU_PASSPORT";
    String GERMAN_PASSPORT = "GERMAN_PASSPORT";
    String NO_EU_PASSPORT = "NO_EU_PASSPORT";
    String RESIDENCE_PERMIT = "RESIDENCE_PERMIT";
    String ALL_IDS = "ALL_IDS";
    String ALL_PASSPORTS = "ALL_PASSPORTS";
}
