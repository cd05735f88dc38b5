package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

/**
 * STAND-IN for the OpenTok video SDK's SubscriberKit (the SDK is served without its native part and
 * can't run here). Only the members that de.dallavex.networktest.NetworkTest uses. Subscribing
 * runs the stream's video through the video service: frames of FRAME_SIZE bytes at FRAME_RATE go
 * to the service and back, and every frame that does not come back whole within a second counts
 * as a lost packet. The video stats (counted since subscribing) go to the listener on the main
 * thread every STATS_INTERVAL_MS.
 */
public class SubscriberKit {

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    public static class SubscriberVideoStats {
        public int videoPacketsLost;
        public int videoPacketsReceived;
        public long videoBytesReceived;
        /** Milliseconds since the epoch. */
        public double timeStamp;
    }

    private static final int FRAME_SIZE = 4000;
    private static final int FRAME_RATE = 15;
    private static final long MAX_FRAME_DELAY_MS = 1000;
    private static final long STATS_INTERVAL_MS = 500;

    private final Stream stream;
    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private VideoStatsListener statsListener;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    /** A plain View: the frames are counted, not drawn. */
    public View getView() {
        return view;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        this.statsListener = listener;
    }

    void start() {
        running = true;
        new Thread(this::receive).start();
    }

    void stop() {
        running = false;
    }

    private void receive() {
        Random random = new Random();
        byte[] frame = new byte[FRAME_SIZE];
        int lost = 0;
        int received = 0;
        long bytes = 0;
        long nextStats = System.currentTimeMillis() + STATS_INTERVAL_MS;
        while (running) {
            long sent = System.currentTimeMillis();
            random.nextBytes(frame);
            try {
                byte[] back = Session.exchange("stream/" + stream.streamId, frame);
                if (Arrays.equals(back, frame) && System.currentTimeMillis() - sent <= MAX_FRAME_DELAY_MS) {
                    received++;
                    bytes += back.length;
                } else {
                    lost++;
                }
            } catch (IOException e) {
                lost++;
            }
            long now = System.currentTimeMillis();
            if (now >= nextStats) {
                SubscriberVideoStats stats = new SubscriberVideoStats();
                stats.videoPacketsLost = lost;
                stats.videoPacketsReceived = received;
                stats.videoBytesReceived = bytes;
                stats.timeStamp = now;
                main.post(() -> {
                    // Stats posted just before stop are dropped here, so the listener hears
                    // nothing once the session has disconnected.
                    if (running && statsListener != null) {
                        statsListener.onVideoStats(this, stats);
                    }
                });
                nextStats += STATS_INTERVAL_MS;
            }
            // Frames are paced 1000 / 15 = 66 ms apart in integer milliseconds, about 15.2 a
            // second. A round trip longer than that skips the sleep, so the frame rate drops
            // rather than frames piling up.
            long wait = sent + 1000 / FRAME_RATE - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
