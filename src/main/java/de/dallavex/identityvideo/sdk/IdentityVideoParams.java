package de.dallavex.identityvideo.sdk;

/**
 * The settings of the video identification SDK. Values that the builder does not set keep their
 * defaults: a 90 s connection timer, push language "en", help button shown, no result screen and
 * no rating.
 */
public class IdentityVideoParams {

    /**
     * What happens when the connection timer runs out before an agent joins. Null does nothing.
     */
    public enum TimeoutType {
        TIMEOUT_ERROR, RECONNECT
    }

    private boolean chatEnabled;
    private TimeoutType timeoutType;
    private int connectionTimerTimeout = 90;
    private String defaultPushLanguage = "en";
    private boolean verificationResultViewRequired;
    private boolean ratingEnable;
    private boolean helpButtonEnable = true;

    private IdentityVideoParams() {
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public TimeoutType getTimeoutType() {
        return timeoutType;
    }

    /**
     * In seconds.
     */
    public int getConnectionTimerTimeout() {
        return connectionTimerTimeout;
    }

    public String getDefaultPushLanguage() {
        return defaultPushLanguage;
    }

    public boolean isVerificationResultViewRequired() {
        return verificationResultViewRequired;
    }

    public boolean isRatingEnable() {
        return ratingEnable;
    }

    public boolean isHelpButtonEnable() {
        return helpButtonEnable;
    }

    public static class Builder {

        private final IdentityVideoParams params = new IdentityVideoParams();

        public Builder chatEnabled(boolean chatEnabled) {
            params.chatEnabled = chatEnabled;
            return this;
        }

        public Builder timeoutType(TimeoutType timeoutType) {
            params.timeoutType = timeoutType;
            return this;
        }

        public Builder ratingEnable(boolean ratingEnable) {
            params.ratingEnable = ratingEnable;
            return this;
        }

        public IdentityVideoParams build() {
            return params;
        }
    }
}
