/*
 * Turns a multi-side document recognition result into a ScannedData object, and that object into
 * JSON fields. convertResult copies each present field, splits a full name when no first name is
 * given, renders dates as dd.MM.yyyy and maps sex to male or female. convertScannedDataToJson then
 * writes the non-empty fields under their server key names. isPassport separately tells whether a
 * document type string names a passport type.
 */
package de.dallavex.ocr.utils;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.DateResult;
import com.microblink.blinkid.results.date.SimpleDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrUtils {

    public static ScannedData convertResult(BlinkIdMultiSideRecognizer.Result result) {
        ScannedData scannedData = new ScannedData();

        // A null result yields an empty ScannedData rather than null.
        if (result == null) {
            return scannedData;
        }

        // With only a full name, the text is split on newlines: the first line becomes the last
        // name and the last line becomes the first name. For example, A, newline, B gives lastName
        // A and firstName B. A one-line name fills both fields with the same text.
        if (result.getFirstName() == null && result.getFullName() != null) {
            String[] nameParts = result.getFullName().value().split("\n");
            scannedData.firstName = nameParts[nameParts.length - 1];
            scannedData.lastName = nameParts[0];
        } else {
            if (result.getFirstName() != null) {
                scannedData.firstName = result.getFirstName().value();
            }
            if (result.getLastName() != null) {
                scannedData.lastName = result.getLastName().value();
            }
        }

        if (result.getDocumentNumber() != null) {
            scannedData.documentNumber = result.getDocumentNumber().value();
        }
        if (result.getNationality() != null) {
            scannedData.nationality = result.getNationality().value();
        }
        if (result.getPlaceOfBirth() != null) {
            scannedData.placeOfBirth = result.getPlaceOfBirth().value();
        }
        if (result.getDateOfBirth() != null) {
            // A DateResult without a date converts to null, which convertDate turns into an empty
            // string, so the field is set rather than skipped.
            scannedData.dateOfBirth = OcrUtils.convertDate(microblinkDateToJavaDate(result.getDateOfBirth()));
        }
        if (result.getDateOfExpiry() != null) {
            scannedData.dateOfExpiry = OcrUtils.convertDate(microblinkDateToJavaDate(result.getDateOfExpiry()));
        }
        if (result.getSex() != null) {
            // Only the exact values M and F are mapped; any other sex value is stored as an empty
            // string.
            scannedData.gender = OcrUtils.convertGender(result.getSex().value());
        }
        if (result.getIssuingAuthority() != null) {
            scannedData.authority = result.getIssuingAuthority().value();
        }
        if (result.getAddress() != null) {
            scannedData.address = result.getAddress().value();
        }

        return scannedData;
    }

    /**
     * Calendar.getInstance starts from the current time and only year, month and day are set,
     * while convertDate prints only the date. For example, year 1990, month 3, day 5 becomes
     * cal.set(1990, 2, 5) and formats as 05.03.1990. The calendar is lenient, so a month of 0
     * rolls over to December of the previous year.
     */
    private static Date microblinkDateToJavaDate(DateResult microblinkDate) {
        if (microblinkDate != null && microblinkDate.getDate() != null) {
            SimpleDate date = microblinkDate.getDate();

            Calendar cal = Calendar.getInstance();

            // Month is [0-11] but Microblink returns [1-12]
            // So we subtract one from current month.
            cal.set(date.getYear(), date.getMonth() - 1, date.getDay());

            return cal.getTime();
        } else {
            return null;
        }
    }

    private static String convertDate(Date date) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat s = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        return s.format(date);
    }

    public static boolean isPassport(String documentType) {
        // Matches only these four exact strings; null or any other value gives false.
        return
                "GERMAN_PASSPORT".equals(documentType) ||
                        "EU_PASSPORT".equals(documentType) ||
                        "NO_EU_PASSPORT".equals(documentType) ||
                        "ALL_PASSPORTS".equals(documentType);
    }

    private static String convertGender(String gender) {
        switch (gender) {
            case "M":
                return "male";
            case "F":
                return "female";
            default:
                return "";
        }
    }

    /**
     * Writes into the given object and returns it, so keys already in it stay unless a non-empty
     * field overwrites them. Null data, and null or empty fields, add nothing. convertResult sets
     * neither zipCode nor city, so those keys stay absent for data built only by convertResult.
     */
    public static JSONObject convertScannedDataToJson(ScannedData data, JSONObject jsonObject) {
        if (data != null) {
            try {
                if (data.getFirstName() != null && !data.getFirstName().isEmpty()) {
                    jsonObject.put("firstname", data.getFirstName());
                }
                if (data.getLastName() != null && !data.getLastName().isEmpty()) {
                    jsonObject.put("surname", data.getLastName());
                }
                if (data.getAddress() != null && !data.getAddress().isEmpty()) {
                    jsonObject.put("street", data.getAddress());
                }
                if (data.getZipCode() != null && !data.getZipCode().isEmpty()) {
                    jsonObject.put("zipcode", data.getZipCode());
                }
                if (data.getCity() != null && !data.getCity().isEmpty()) {
                    jsonObject.put("city", data.getCity());
                }
                if (data.getNationality() != null && !data.getNationality().isEmpty()) {
                    jsonObject.put("country", data.getNationality());
                }
                if (data.getDateOfBirth() != null && !data.getDateOfBirth().isEmpty()) {
                    jsonObject.put("dateOfBirth", data.getDateOfBirth());
                }
                if (data.getPlaceOfBirth() != null && !data.getPlaceOfBirth().isEmpty()) {
                    jsonObject.put("placeOfBirth", data.getPlaceOfBirth());
                }
                if (data.getDocumentNumber() != null && !data.getDocumentNumber().isEmpty()) {
                    jsonObject.put("idCardNo", data.getDocumentNumber());
                }
                if (data.getAuthority() != null && !data.getAuthority().isEmpty()) {
                    jsonObject.put("idCardPlaceOfIssue", data.getAuthority());
                }
                if (data.getDateOfExpiry() != null && !data.getDateOfExpiry().isEmpty()) {
                    jsonObject.put("idCardValidUntil", data.getDateOfExpiry());
                }
                if (data.getGender() != null && !data.getGender().isEmpty()) {
                    jsonObject.put("gender", data.getGender());
                }
            } catch (JSONException e) {
                // A JSONException stops the remaining puts, but keys added before it stay in the
                // returned object.
                e.printStackTrace();
            }

        }
        return jsonObject;
    }
}
