/*
 * Runs a short loopback call on OpenTok to rate the line. startTesting connects, onConnected
 * publishes the camera, onStreamCreated subscribes to that same stream, and onVideoStats measures
 * what comes back. The first stats sample is kept as a baseline, and later samples are compared
 * with it until the window has passed. Every outcome, error or quality, goes through finish, which
 * tears the session down and reports at most once.
 */
package de.dallavex.networktest;

import android.content.Context;
import android.util.Log;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import de.dallavex.identityvideo.network.UrlConfig;

/**
 * Measures the connection in an OpenTok test session: connects with the session's token,
 * publishes, subscribes to its own stream and rates the video that comes back over
 * TEST_DURATION_MS by its bitrate and packet loss. The callback gets one NetworkTestResult code.
 */
public class NetworkTest implements Session.SessionListener, PublisherKit.PublisherListener,
        SubscriberKit.VideoStatsListener {

    private static final String TAG = "NetworkTest";

    private static final long TEST_DURATION_MS = 2000;
    private static final double HIGH_MIN_KBPS = 300;
    private static final double HIGH_MAX_PACKET_LOSS = 0.03;
    private static final double MEDIUM_MIN_KBPS = 150;
    private static final double MEDIUM_MAX_PACKET_LOSS = 0.10;

    private final Context context;
    private Session session;
    private NetworkTestCallback callback;
    /**
     * Baseline sample; it is reset on each startTesting so a new test does not measure from an old
     * one.
     */
    private SubscriberKit.SubscriberVideoStats firstStats;

    public NetworkTest(Context context) {
        this.context = context;
    }

    public void startTesting(String sessionId, String token, String hash, NetworkTestCallback callback) {
        Log.d(TAG, "Network test for " + hash);
        this.callback = callback;
        firstStats = null;
        session = new Session.Builder(context, UrlConfig.getTokBoxApiKey(), sessionId).build();
        session.setSessionListener(this);
        session.connect(token);
    }

    /**
     * Ends a running test without a result.
     */
    public void destroy() {
        callback = null;
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    private void finish(int code) {
        // Read before destroy because destroy clears the field. Afterwards any late session event
        // finds callback null and reports nothing.
        NetworkTestCallback resultCallback = callback;
        destroy();
        if (resultCallback != null) {
            resultCallback.onNetworkTestResult(code);
        }
    }

    @Override
    public void onConnected(Session session) {
        Publisher publisher = new Publisher.Builder(context).build();
        publisher.setPublisherListener(this);
        session.publish(publisher);
    }

    @Override
    public void onError(Session session, OpentokError error) {
        Log.d(TAG, "Session error: " + error.getMessage());
        finish(NetworkTestResult.ERROR);
    }

    @Override
    public void onStreamCreated(PublisherKit publisher, Stream stream) {
        Subscriber subscriber = new Subscriber.Builder(context, stream).build();
        subscriber.setVideoStatsListener(this);
        session.subscribe(subscriber);
    }

    @Override
    public void onError(PublisherKit publisher, OpentokError error) {
        Log.d(TAG, "Publisher error: " + error.getMessage());
        finish(NetworkTestResult.ERROR);
    }

    @Override
    public void onVideoStats(SubscriberKit subscriber, SubscriberKit.SubscriberVideoStats stats) {
        if (firstStats == null) {
            firstStats = stats;
            return;
        }
        // Measured from the baseline sample rather than from connect, so the window starts once
        // video is arriving.
        double elapsed = stats.timeStamp - firstStats.timeStamp;
        if (elapsed < TEST_DURATION_MS) {
            return;
        }
        // Bytes times 8 divided by milliseconds gives kilobits per second: 100,000 bytes over
        // 2,000 ms are 800,000 / 2,000 = 400 kbps.
        double kbps = (stats.videoBytesReceived - firstStats.videoBytesReceived) * 8 / elapsed;
        int lost = stats.videoPacketsLost - firstStats.videoPacketsLost;
        // Adds lost and received packets in the window, so loss is a share of all packets: 6 lost
        // and 194 received give 6 / 200 = 0.03.
        int packets = lost + stats.videoPacketsReceived - firstStats.videoPacketsReceived;
        // No packets at all counts as total loss, which avoids dividing by zero and always rates
        // LOW.
        double packetLoss = packets == 0 ? 1 : (double) lost / packets;
        Log.d(TAG, "Bitrate " + kbps + " kbps, packet loss " + packetLoss);
        // 400 kbps with 0.03 loss is HIGH. 400 kbps with 0.05 loss, or 200 kbps with 0.03 loss, is
        // MEDIUM. Below 150 kbps or above 0.10 loss is LOW.
        if (kbps >= HIGH_MIN_KBPS && packetLoss <= HIGH_MAX_PACKET_LOSS) {
            finish(NetworkTestResult.QUALITY_HIGH);
        } else if (kbps >= MEDIUM_MIN_KBPS && packetLoss <= MEDIUM_MAX_PACKET_LOSS) {
            finish(NetworkTestResult.QUALITY_MEDIUM);
        } else {
            finish(NetworkTestResult.QUALITY_LOW);
        }
    }
}
