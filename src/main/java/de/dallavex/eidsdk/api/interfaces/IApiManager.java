package de.dallavex.eidsdk.api.interfaces;

/**
 * Interface of Api manger to work with api modules
 */
public interface IApiManager {

    /**
     * Returns the eID module.
     *
     * @return the eID module instance
     */
    IEIDApi getEIDApi();
}
