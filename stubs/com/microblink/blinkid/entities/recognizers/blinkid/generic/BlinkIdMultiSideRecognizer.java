/*
 * STAND-IN for the BlinkID document-scanning SDK, which is not served here. Only the members that
 * the app calls; see MicroblinkSDK for what the stand-in does.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.blinkid.image.Image;

/**
 * Reads both sides of an identity document. Its result holds what the recognition filled in;
 * the stand-in has no recognition engine, so a result is empty until its fields are set.
 */
public class BlinkIdMultiSideRecognizer {

    private final Result result = new Result();

    /**
     * These setters ignore their arguments here, whereas BlinkID applies the anonymization mode,
     * full-image return and image extension factors.
     */
    public void setAnonymizationMode(AnonymizationMode anonymizationMode) {
    }

    public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
    }

    public void setFullDocumentImageExtensionFactors(ImageExtensionFactors factors) {
    }

    public Result getResult() {
        return result;
    }

    /** The fields read from the document; null where nothing was read. */
    public static class Result {
        public StringResult firstName;
        public StringResult lastName;
        public StringResult fullName;
        public StringResult documentNumber;
        public StringResult nationality;
        public StringResult placeOfBirth;
        public StringResult sex;
        public StringResult issuingAuthority;
        public StringResult address;
        public DateResult dateOfBirth;
        public DateResult dateOfExpiry;
        public Image fullDocumentFrontImage;
        public Image fullDocumentBackImage;

        public StringResult getFirstName() {
            return firstName;
        }

        public StringResult getLastName() {
            return lastName;
        }

        public StringResult getFullName() {
            return fullName;
        }

        public StringResult getDocumentNumber() {
            return documentNumber;
        }

        public StringResult getNationality() {
            return nationality;
        }

        public StringResult getPlaceOfBirth() {
            return placeOfBirth;
        }

        public StringResult getSex() {
            return sex;
        }

        public StringResult getIssuingAuthority() {
            return issuingAuthority;
        }

        public StringResult getAddress() {
            return address;
        }

        public DateResult getDateOfBirth() {
            return dateOfBirth;
        }

        public DateResult getDateOfExpiry() {
            return dateOfExpiry;
        }

        public Image getFullDocumentFrontImage() {
            return fullDocumentFrontImage;
        }

        public Image getFullDocumentBackImage() {
            return fullDocumentBackImage;
        }
    }
}
