/*
 * Parses a referrer query string into a decoded map, all or nothing: one bad part nulls the whole
 * result rather than giving a partial map.
 */
package de.dallavex.app;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the Play Store install referrer, a query string such as "utm_source=x&sid=ABC123".
 */
public class ReferrerUtil {

    /**
     * All parameters of the referrer, URL-decoded. Null for a null or empty referrer, or for one
     * that is not a query string (a part without "=", or a bad escape).
     */
    public static Map<String, String> getAllParameter(String installReferrer) {
        if (TextUtils.isEmpty(installReferrer)) {
            return null;
        }
        Map<String, String> parameters = new HashMap<>();
        try {
            // split drops a trailing empty part, so "a=1&" gives one pair; an inner empty part, as
            // in "a=1&&b=2", has no "=" and nulls the result.
            for (String pair : installReferrer.split("&")) {
                int separator = pair.indexOf('=');
                // A separator at 0 is an empty key, as in "=x", and is refused; "k=" is accepted
                // and maps k to an empty string.
                if (separator <= 0) {
                    return null;
                }
                // A repeated key keeps its last value: "a=1&a=2" maps a to 2.
                parameters.put(URLDecoder.decode(pair.substring(0, separator), "UTF-8"),
                        URLDecoder.decode(pair.substring(separator + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
        return parameters;
    }
}
