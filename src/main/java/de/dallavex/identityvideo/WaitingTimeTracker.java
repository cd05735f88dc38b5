/*
 * Measures one wait with two wall-clock stamps in a private preferences file that every tracker of
 * the app shares. startTracking resets the pair, endTracking fills in the end once, and
 * getWaitingTimeMillis subtracts the two, using the current time while no end exists.
 */
package de.dallavex.identityvideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Measures how long the user waits for the agent: from startTracking (ready) to endTracking (the
 * agent's connection). The times are kept in preferences, so a new tracker reads the time that an
 * earlier, destroyed one measured.
 */
public class WaitingTimeTracker {

    private static final String PREFS = "identity.WAITING_TIME";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";

    private SharedPreferences preferences;

    public WaitingTimeTracker(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startTracking() {
        // Removing the end stamp restarts the measurement; apply writes to disk later, but the
        // values are readable at once.
        preferences.edit().putLong(KEY_START, System.currentTimeMillis()).remove(KEY_END).apply();
    }

    public void endTracking() {
        // Without a start, or once an end exists, this does nothing, so repeated calls keep the
        // first end.
        if (preferences.contains(KEY_START) && !preferences.contains(KEY_END)) {
            preferences.edit().putLong(KEY_END, System.currentTimeMillis()).apply();
        }
    }

    /** Until the agent came, or until now while still waiting; 0 when tracking never started. */
    public long getWaitingTimeMillis() {
        if (!preferences.contains(KEY_START)) {
            return 0;
        }
        // Example: start 1000, no end and now 4000 give 3000; with an end of 2500 the result is
        // 1500.
        long end = preferences.getLong(KEY_END, System.currentTimeMillis());
        return end - preferences.getLong(KEY_START, end);
    }

    /** Stops using the preferences; the measured times stay. */
    public void destroy() {
        preferences = null;
    }
}
