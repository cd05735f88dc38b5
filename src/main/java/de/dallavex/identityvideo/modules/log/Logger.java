/*
 * A single static method that writes the event string at debug level under the tag "Logger".
 */
package de.dallavex.identityvideo.modules.log;

import android.util.Log;

/**
 * Logs the named steps of the flow (for example "01/TestStarten").
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(String event) {
        Log.d(TAG, event);
    }
}
