/*
 * Declares the persisted state of an identification flow as paired accessors: a getter with a save
 * or set method for the order id, identification hash, document type, front and back photo paths,
 * mobile number, and flags for photos sent, registration origin, referrer client use and mobile
 * number verification, plus two clearing methods.
 */
package de.dallavex.identityvideo.data;

public interface DataStore {

    String getOrderId();

    void saveOrderId(String orderId);

    String getIdentificationHash();

    void saveIdentificationHash(String identificationHash);

    String getDocumentType();

    void saveDocumentType(String documentType);

    String getFrontPhotoPath();

    void saveFrontPhotoPath(String path);

    String getBackPhotoPath();

    void saveBackPhotoPath(String path);

    boolean isPhotosSent();

    void setPhotosSent(boolean photosSent);

    void clearPhotos();

    void clearDataStore();

    boolean isFromRegistration();

    void setFromRegistration(boolean fromRegistration);

    boolean isReferrerClientUsed();

    void setReferrerClientUsed(boolean referrerClientUsed);

    void setVerifyMobileNumberEid(boolean verifyMobileNumberEid);

    boolean isNeedVerifyMobileNumberEid();

    void setMobile(String mobile);

    String getMobile();
}
