/*
 * Builds the base URLs for two backends, Mobile and Vos, from one static mode that both share, so
 * a single setMode call switches every later URL. Each public static getter fetches a lazily
 * created singleton and asks it for an Endpoint or Host for the current mode. It turns that into a
 * string and passes it through ServerSetting.apply. Endpoint objects are rebuilt on every call, so
 * a mode change takes effect at once.
 */
package de.dallavex.identityvideo.network;

public abstract class UrlConfig {

    /**
     * These two constants are fixed and ignore the current mode. The first equals the production
     * Mobile endpoint URL.
     */
    public static final String MOBILE_API_ENDPOINT = "https://service.example/api/mobClient_ocr/";
    public static final String CUSTOMER_API_ENDPOINT = "https://customer.service.example/";

    private final String PROTOCOL = "https";

    /**
     * Shared by Mobile, Vos and the key lookup. It stays PRODUCTION until setMode is called.
     */
    private static Mode _currentMode = Mode.PRODUCTION;

    /**
     * The private constructor means only the nested Mobile and Vos classes can extend UrlConfig.
     */
    private UrlConfig() {
    }

    public enum Mode {
        PRODUCTION, TEST, STAGING
    }

    public abstract static class Mobile extends UrlConfig {

        private static final String HOST = "service.example";

        private static final String PATH = "/api/mobClient_ocr/";

        private static final String HOST_STAGING = "dev01.service.example";
        private static final String HOST_INTEGRATION = "dev01.service.example";

        private static final String PATH_STAGING = "/www/api/mobClient_ocr/";
        private static final String PATH_INTEGRATION = "/www/api/mobClient_ocr/";

        private static Mobile _instance;

        /**
         * STAGING and TEST use identical host and path constants, so they produce the same URL.
         * PRODUCTION has no case and falls through to the default host and path.
         */
        Endpoint getEndpoint() {
            switch (_currentMode) {
                case STAGING:
                    return super.getEndpoint(HOST_STAGING, PATH_STAGING);
                case TEST:
                    return super.getEndpoint(HOST_INTEGRATION, PATH_INTEGRATION);
            }
            return super.getEndpoint(HOST, PATH);
        }

        Host getHostEndpoint() {
            switch (_currentMode) {
                case STAGING:
                    return super.getHostEndpoint(HOST_STAGING);
                case TEST:
                    return super.getHostEndpoint(HOST_INTEGRATION);
            }
            return super.getHostEndpoint(HOST);
        }

        /**
         * The URL is the scheme, host and path joined for the current mode, then passed through
         * ServerSetting.apply before it is returned.
         */
        public static String getEndpointUrl() {
            return ServerSetting.apply(getInstance().getEndpoint().getUrl());
        }

        public static String getHostEndpointUrl() {
            return ServerSetting.apply(getInstance().getHostEndpoint().getUrl());
        }

        /**
         * Mobile is abstract, so the singleton is an empty anonymous subclass. It is created on
         * first use and reused afterward.
         */
        private static Mobile getInstance() {
            if (_instance != null) {
                return _instance;
            }

            return _instance = new Mobile() {
            };
        }
    }

    public abstract static class Vos extends UrlConfig {

        private static final String HOST = "stream.example";

        private static final String PATH_MOBILE = "/api/v1/mobile/";
        private static final String PATH_APP = "/api/v1/app/";

        /**
         * PATH_CHAT resolves to /api/v1/app/chat/client and PATH_UPLOAD to
         * /api/v1/app/agent_ng/upload_screenshot. Both are fixed and do not depend on the mode.
         */
        public static final String PATH_CHAT = PATH_APP + "chat/client";
        public static final String PATH_UPLOAD = PATH_APP + "agent_ng/upload_screenshot";

        private static final String HOST_PRODUCTION = "video.service.example";
        private static final String HOST_STAGING = "staging.stream.example";
        private static final String HOST_INTEGRATION = "integration.stream.example";

        private static Vos _instance;

        /**
         * Unlike Mobile, every mode uses PATH_MOBILE, and only the host varies. Each mode maps to
         * its own host.
         */
        Endpoint getEndpoint() {
            switch (_currentMode) {
                case STAGING:
                    return super.getEndpoint(HOST_STAGING, PATH_MOBILE);
                case TEST:
                    return super.getEndpoint(HOST_INTEGRATION, PATH_MOBILE);
            }
            return super.getEndpoint(HOST_PRODUCTION, PATH_MOBILE);
        }

        Host getHostEndpoint() {
            switch (_currentMode) {
                case STAGING:
                    return super.getHostEndpoint(HOST_STAGING);
                case TEST:
                    return super.getHostEndpoint(HOST_INTEGRATION);
            }
            return super.getHostEndpoint(HOST_PRODUCTION);
        }

        public static String getEndpointUrl() {
            return ServerSetting.apply(getInstance().getEndpoint().getUrl());
        }

        public static String getHostEndpointUrl() {
            return ServerSetting.apply(getInstance().getHostEndpoint().getUrl());
        }

        /**
         * Same lazy singleton pattern as Mobile, needed because Vos is abstract too.
         */
        private static Vos getInstance() {
            if (_instance != null) {
                return _instance;
            }

            return _instance = new Vos() {
            };
        }
    }

    /**
     * Each interface has a single method, so getEndpoint and getHostEndpoint can return lambdas.
     */
    interface Endpoint {
        String getUrl ();
    }

    interface Host {
        String getUrl ();
    }

    /**
     * The returned lambda joins PROTOCOL, "://", host and path when getUrl is called. If either
     * argument is null it yields only the scheme prefix instead of a broken concatenation.
     */
    protected Endpoint getEndpoint(String host, String path) {
        if (host == null || path == null) {
            return () -> PROTOCOL + "://";
        }
        return () -> PROTOCOL + "://" + host + path;
    }

    /**
     * Same null rule as getEndpoint: a null host gives just the scheme and separator.
     */
    protected Host getHostEndpoint(String host) {
        if (host == null) {
            return () -> PROTOCOL + "://";
        }
        return () -> PROTOCOL + "://" + host;
    }

    /**
     * Affects every URL and key computed afterward, since all of them read the mode at call time.
     */
    public static void setMode(Mode mode) {
        _currentMode = mode;
    }

    public static Mode getCurrentMode() {
        return _currentMode;
    }

    /**
     * Chooses a key string by mode. PRODUCTION has no case and falls through to the final return.
     */
    public static String getTokBoxApiKey() {
        switch (_currentMode) {
            case STAGING:
                return "YOUR_TOKBOX_API_KEY_STAGING";
            case TEST:
                return "YOUR_TOKBOX_API_KEY_TEST";
        }

        return "YOUR_TOKBOX_API_KEY";
    }
}
