/*
 * TokBoxManager calls these on session and publisher events until finishSession, and asks
 * getSubscriptionFrame for a container each time a remote stream arrives.
 */
package de.dallavex.identityvideo;

import android.view.ViewGroup;

/**
 * What TokBoxManager reports about the video session, and where it shows the agent's video.
 */
public interface ITokBoxCallback {
    void publishingStarted();

    ViewGroup getSubscriptionFrame();

    void onTokBoxConnected();

    void onTokBoxConnectionCreated();

    void onTokBoxDisconnected();

    void onTokBoxError(Exception e);
}
