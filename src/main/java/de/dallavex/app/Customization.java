/*
 * Hands out a new, unbuilt builder on every call with four SDK options already set, so a caller
 * can still change or add options before building the params.
 */
package de.dallavex.app;

import de.dallavex.identityvideo.sdk.IdentityVideoParams;

/**
 * The app's settings of the video identification SDK: chat with the agent, the verification
 * result screen after the call, the rating after an eID result, and an error result (4, all
 * agents busy) when no agent joins in time. Everything else keeps the SDK's defaults.
 */
public class Customization {

    public static IdentityVideoParams.Builder getCustomBuilder() {
        return new IdentityVideoParams.Builder()
                .chatEnabled(true)
                .verificationResultViewRequired(true)
                .ratingEnable(true)
                .timeoutType(IdentityVideoParams.TimeoutType.TIMEOUT_ERROR);
    }
}
