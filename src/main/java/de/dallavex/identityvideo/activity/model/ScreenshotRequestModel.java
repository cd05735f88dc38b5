/*
 * An immutable value whose three fields are set once in the constructor and only read through
 * getters; sessionUuid is accepted there but not kept.
 */
package de.dallavex.identityvideo.activity.model;

/**
 * The agent's request for a screenshot: which identification and which picture (type and index).
 */
public class ScreenshotRequestModel {

    private final String identityHash;
    private final String type;
    private final long index;

    public ScreenshotRequestModel(String identityHash, String type, long index, String sessionUuid) {
        this.identityHash = identityHash;
        this.type = type;
        this.index = index;
    }

    public String getIdentityHash() {
        return identityHash;
    }

    public String getType() {
        return type;
    }

    public long getIndex() {
        return index;
    }
}
