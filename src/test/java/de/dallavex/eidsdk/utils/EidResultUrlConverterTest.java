/*
 * Checks that convertToSuccessUrl appends ResultMajor=ok with an ampersand after an existing
 * query, and that a URL which already has a ResultMajor parameter, even one set to error, comes
 * back unchanged.
 */
package de.dallavex.eidsdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EidResultUrlConverterTest {

    @Test
    public void successUrlGainsResultMajorOkUnlessItHasOne() {
        assertEquals("https://host/eid/result?id=7&ResultMajor=ok",
                new EidResultUrlConverter("https://host/eid/result?id=7").convertToSuccessUrl());
        String marked = "https://host/eid/result?ResultMajor=error";
        assertEquals(marked, new EidResultUrlConverter(marked).convertToSuccessUrl());
    }
}
