package de.dallavex.eidsdk.api.retrofit.requests;

/**
 * Request with Step Video for network call
 */
public class ChangeStepRequest {

    public static final String VIDEO = "video";

    private String procedure = VIDEO;
}
