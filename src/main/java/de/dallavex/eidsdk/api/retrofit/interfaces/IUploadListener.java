package de.dallavex.eidsdk.api.retrofit.interfaces;

/**
 * Interface for an upload listener instance used with network module
 */
public interface IUploadListener {

    /**
     * Callback function for network module which will announce the current upload progress.
     * @param progress current progress
     */
    void onRequestProgress(int progress);
}
