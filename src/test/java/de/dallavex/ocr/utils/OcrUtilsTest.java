/*
 * Fills stub BlinkID results by hand and passes them through OcrUtils.convertResult into
 * ScannedData, then through convertScannedDataToJson into an existing JSON object. The checks
 * cover the name split, the date and gender formats, and which keys are written, kept or left out.
 */
package de.dallavex.ocr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.DateResult;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.StringResult;
import com.microblink.blinkid.results.date.SimpleDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrUtilsTest {

    @Test
    public void resultIsConvertedAndOnlyFilledFieldsGoToJson() throws Exception {
        BlinkIdMultiSideRecognizer.Result result = new BlinkIdMultiSideRecognizer().getResult();
        // With no separate first or last name set, the full name is split at the line break: the
        // first line becomes the last name and the second the first name.
        result.fullName = new StringResult("MUSTERMANN\nERIKA");
        result.documentNumber = new StringResult("L01X00T47");
        // Day 12, month 8, year 1983 is written as 12.08.1983, with day and month padded to two
        // digits and separated by dots.
        result.dateOfBirth = new DateResult(new SimpleDate(12, 8, 1983));
        // A date result without a date becomes an empty string rather than null, and that empty
        // value is later left out of the JSON.
        result.dateOfExpiry = new DateResult(null);
        // The sex letter F comes out as "female".
        result.sex = new StringResult("F");
        result.address = new StringResult("Heidestrasse 17");

        ScannedData data = OcrUtils.convertResult(result);
        assertEquals("ERIKA", data.getFirstName());
        assertEquals("MUSTERMANN", data.getLastName());
        assertEquals("12.08.1983", data.getDateOfBirth());
        assertEquals("", data.getDateOfExpiry());
        assertEquals("female", data.getGender());

        // Set after conversion, to show that values placed on ScannedData by hand also reach the
        // JSON.
        data.setZipCode("51147");
        // The conversion writes into this object rather than making a new one, so keys already
        // present stay unless a value replaces them.
        JSONObject json = new JSONObject().put("img_idFront", "data:image/png;base64,AA")
                .put("city", "Koeln");
        OcrUtils.convertScannedDataToJson(data, json);
        assertEquals("ERIKA", json.getString("firstname"));
        assertEquals("MUSTERMANN", json.getString("surname"));
        assertEquals("Heidestrasse 17", json.getString("street"));
        assertEquals("51147", json.getString("zipcode"));
        assertEquals("L01X00T47", json.getString("idCardNo"));
        assertEquals("12.08.1983", json.getString("dateOfBirth"));
        assertEquals("female", json.getString("gender"));
        // kept: no new value for it
        assertEquals("Koeln", json.getString("city"));
        // left out: empty or unset
        assertFalse(json.has("idCardValidUntil"));
        assertFalse(json.has("country"));
    }

    @Test
    public void resultWithoutNamesLeavesTheNamesEmpty() {
        BlinkIdMultiSideRecognizer.Result result = new BlinkIdMultiSideRecognizer().getResult();
        result.documentNumber = new StringResult("L01X00T47");

        ScannedData data = OcrUtils.convertResult(result);
        // With neither name field nor a full name, both names stay null rather than empty, while
        // the other fields are still copied.
        assertNull(data.getFirstName());
        assertNull(data.getLastName());
        assertEquals("L01X00T47", data.getDocumentNumber());
    }
}
