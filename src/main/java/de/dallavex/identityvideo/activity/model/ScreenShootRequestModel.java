package de.dallavex.identityvideo.activity.model;

/**
 * The agent's request for a screenshot: which identification, which picture (type and index), and
 * the agent's session.
 */
public class ScreenShootRequestModel {

    private final String identityHash;
    private final String typeFront;
    private final long index;
    private final String sessionUuid;

    public ScreenShootRequestModel(String identityHash, String typeFront, long index, String sessionUuid) {
        this.identityHash = identityHash;
        this.typeFront = typeFront;
        this.index = index;
        this.sessionUuid = sessionUuid;
    }

    public String getIdentityHash() {
        return identityHash;
    }

    public String getTypeFront() {
        return typeFront;
    }

    public long getIndex() {
        return index;
    }
}
