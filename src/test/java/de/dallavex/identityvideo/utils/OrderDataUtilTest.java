/*
 * Checks how OrderDataUtil decides on image capture and OCR for orders that Gson builds from JSON.
 * For an OCREID order, both answers follow the boolean argument. For a "video" order, the order's
 * own flags decide regardless of the argument. A null order always gives false for both.
 */
package de.dallavex.identityvideo.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import de.dallavex.identityvideo.network.OrderData;

public class OrderDataUtilTest {

    /**
     * Gson fills the three fields from a JSON string, so no setters are needed. The workflow is
     * pasted in without escaping, so it must contain no quote or backslash.
     */
    private static OrderData order(String workflow, boolean captureVideo, boolean captureEid) {
        return new Gson().fromJson("{\"workflow\":\"" + workflow + "\",\"imageCaptureVideo\":" + captureVideo
                + ",\"imageCaptureEid\":" + captureEid + "}", OrderData.class);
    }

    @Test
    public void captureFollowsThePathsFlagAndOcrOnlyOcrWorkflows() {
        OrderDataUtil util = new OrderDataUtil();
        OrderData ocrEid = order("OCREID", true, false);

        assertTrue(util.isImageCaptureRequired(ocrEid, true));
        assertFalse(util.isImageCaptureRequired(ocrEid, false));
        assertTrue(util.isOcrRequired(ocrEid, true));
        assertFalse(util.isOcrRequired(ocrEid, false));

        // This order has imageCaptureVideo true, so capture is required even with false passed,
        // while OCR stays off even with true passed.
        OrderData video = order("video", true, true);
        assertTrue(util.isImageCaptureRequired(video, false));
        assertFalse(util.isOcrRequired(video, true));

        assertFalse(util.isImageCaptureRequired(null, true));
        assertFalse(util.isOcrRequired(null, true));
    }
}
