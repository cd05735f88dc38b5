/*
 * Implements DataStore on one process-wide SharedPreferences file opened in private mode, handed
 * out through a lazily created singleton. Each getter reads a single key with a fixed default,
 * null for strings and false for flags, so unset and cleared values look the same. Each setter
 * opens an editor, writes one key and calls apply, which updates memory at once and writes to disk
 * in the background.
 */
package de.dallavex.identityvideo.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesDataStore implements DataStore{

    /**
     * Created on the first getInstance call and kept for the life of the process; later calls
     * return it unchanged.
     */
    private static SharedPreferencesDataStore prefsDataStore = null;

    /**
     * Only the context passed on the first call is used to open the file; contexts passed later
     * are ignored, and every caller gets the same store.
     */
    public static SharedPreferencesDataStore getInstance (Context context) {
        if (prefsDataStore == null) {
            prefsDataStore = new SharedPreferencesDataStore(context.getSharedPreferences("identity.DATA_STORE", Context.MODE_PRIVATE));
        }
        return prefsDataStore;
    }

    private SharedPreferences prefs;

    private SharedPreferencesDataStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * These strings are the keys written to the file: renaming one makes values saved under the
     * old name unreachable, though they stay in the file until clearDataStore runs.
     */
    private static final String KEY_ORDER_ID = "ORDER_ID";
    private static final String KEY_IDENTIFICATION_HASH = "IDENTIFICATION_HASH";
    private static final String KEY_DOCUMENT_TYPE = "DOCUMENT_TYPE";
    private static final String KEY_PHOTO_PATH_FRONT = "PHOTO_PATH_FRONT";
    private static final String KEY_PHOTO_PATH_BACK = "PHOTO_PATH_BACK";
    private static final String KEY_IS_PHOTOS_SENT = "IS_PHOTOS_SENT";
    private static final String KEY_IS_FROM_REGISTRATION = "KEY_IS_FROM_REGISTRATION";
    private static final String KEY_REFERRER_CLIENT_USED = "KEY_REFERRER_CLIENT_USED";
    private static final String KEY_VERIFY_MOBILE_NUMBER_EID = "KEY_VERIFY_MOBILE_NUMBER_EID";
    private static final String KEY_MOBILE = "KEY_MOBILE";

    @Override
    public String getOrderId() {
        return prefs.getString(KEY_ORDER_ID, null);
    }

    @Override
    public void saveOrderId(String orderId) {
        // Because apply updates the in-memory map before returning, a getOrderId call right after
        // sees the new value even while the disk write is pending; passing null removes the key,
        // so getOrderId then returns null.
        prefs.edit().putString(KEY_ORDER_ID, orderId).apply();
    }

    @Override
    public String getIdentificationHash() {
        return prefs.getString(KEY_IDENTIFICATION_HASH, null);
    }

    @Override
    public void saveIdentificationHash(String identificationHash) {
        prefs.edit().putString(KEY_IDENTIFICATION_HASH, identificationHash).apply();
    }

    @Override
    public String getDocumentType() {
        return prefs.getString(KEY_DOCUMENT_TYPE, null);
    }

    @Override
    public void saveDocumentType(String documentType) {
        prefs.edit().putString(KEY_DOCUMENT_TYPE, documentType).apply();
    }

    @Override
    public String getFrontPhotoPath() {
        return prefs.getString(KEY_PHOTO_PATH_FRONT, null);
    }

    @Override
    public void saveFrontPhotoPath(String path) {
        prefs.edit().putString(KEY_PHOTO_PATH_FRONT, path).apply();
    }

    @Override
    public String getBackPhotoPath() {
        return prefs.getString(KEY_PHOTO_PATH_BACK, null);
    }

    @Override
    public void saveBackPhotoPath(String path) {
        prefs.edit().putString(KEY_PHOTO_PATH_BACK, path).apply();
    }

    @Override
    public boolean isPhotosSent() {
        return prefs.getBoolean(KEY_IS_PHOTOS_SENT, false);
    }

    @Override
    public void setPhotosSent(boolean photosSent) {
        prefs.edit().putBoolean(KEY_IS_PHOTOS_SENT, photosSent).apply();
    }

    @Override
    public void clearPhotos() {
        // Removes only the two path keys in one edit; the photos-sent flag keeps its value, so
        // isPhotosSent can stay true after the paths are gone.
        prefs.edit().remove(KEY_PHOTO_PATH_FRONT).remove(KEY_PHOTO_PATH_BACK).apply();
    }

    @Override
    public void clearDataStore() {
        // Clears every key in this file, so afterwards all string getters return null and all flag
        // getters return false.
        prefs.edit().clear().apply();
    }

    @Override
    public boolean isFromRegistration() {
        return prefs.getBoolean(KEY_IS_FROM_REGISTRATION, false);
    }

    @Override
    public void setFromRegistration(boolean fromRegistration) {
        prefs.edit().putBoolean(KEY_IS_FROM_REGISTRATION, fromRegistration).apply();
    }

    @Override
    public void setReferrerClientUsed(boolean referrerClientUsed) {
        prefs.edit().putBoolean(KEY_REFERRER_CLIENT_USED, referrerClientUsed).apply();
    }

    @Override
    public boolean isReferrerClientUsed() {
        return prefs.getBoolean(KEY_REFERRER_CLIENT_USED, false);
    }

    @Override
    public void setVerifyMobileNumberEid(boolean verifyMobileNumberEid) {
        prefs.edit().putBoolean(KEY_VERIFY_MOBILE_NUMBER_EID, verifyMobileNumberEid).apply();
    }

    @Override
    public boolean isNeedVerifyMobileNumberEid() {
        return prefs.getBoolean(KEY_VERIFY_MOBILE_NUMBER_EID, false);
    }

    @Override
    public void setMobile(String mobile) {
        prefs.edit().putString(KEY_MOBILE, mobile).apply();
    }

    @Override
    public String getMobile() {
        return prefs.getString(KEY_MOBILE, null);
    }
}
