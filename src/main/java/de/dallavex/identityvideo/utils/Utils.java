/*
 * Static helpers that run actions able to throw, either once with failures only logged or with
 * timed retries and success or failure callbacks.
 */
package de.dallavex.identityvideo.utils;

import android.os.Handler;
import android.util.Log;

import androidx.core.util.Consumer;

public final class Utils {
    private static final String TAG = "UTILS";

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * Catches Throwable, so even Errors are only logged and never reach the caller.
     */
    public static void fireAndForget(ThrowingRunnable action) {
        try {
            action.run();
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    // Runs the action, retrying every 100 ms on failure until it succeeds or the retries are used up
    public static void runAndRetry(Handler handler, ThrowingRunnable action, int retriesCount, Runnable successRunnable, Consumer<Throwable> failureHandler) {
        // The first attempt runs at once on the caller's thread, retries go through the handler.
        // With retriesCount 3 a failing action runs three times and the failure handler gets the
        // third error; 0 or 1 allows one attempt. An exception from successRunnable is caught too
        // and reruns the action.
        new Runnable() {
            private int retries = retriesCount;

            @Override
            public void run() {
                try {
                    action.run();
                    if (successRunnable != null) {
                        successRunnable.run();
                    }
                } catch (Throwable e) {
                    Log.w(TAG, e);
                    if (--retries <= 0) {
                        if (failureHandler != null) {
                            failureHandler.accept(e);
                        }
                    } else {
                        handler.postDelayed(this, 100);
                    }
                }
            }
        }.run();


    }
}
