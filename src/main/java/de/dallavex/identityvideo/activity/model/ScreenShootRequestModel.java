package de.dallavex.identityvideo.activity.model;

/**
 * The agent's request for a screenshot: which identification and which picture (type and index).
 */
public class ScreenShootRequestModel {

    private final String identityHash;
    private final String typeFront;
    private final long index;

    public ScreenShootRequestModel(String identityHash, String typeFront, long index, String sessionUuid) {
        this.identityHash = identityHash;
        this.typeFront = typeFront;
        this.index = index;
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
