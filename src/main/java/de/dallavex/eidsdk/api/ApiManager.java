/*
 * Holds one process-wide IApiManager that must be set up with initialize before getInstance is
 * called, otherwise getInstance throws. Construction builds a RetrofitProvider for the base URL,
 * then an EIDApi from its Retrofit, which getEIDApi hands out.
 */
package de.dallavex.eidsdk.api;

import android.content.Context;

import de.dallavex.eidsdk.api.interfaces.IApiManager;
import de.dallavex.eidsdk.api.interfaces.IEIDApi;
import de.dallavex.eidsdk.api.retrofit.RetrofitProvider;

/**
 * Api manager to work with api modules
 */
public class ApiManager implements IApiManager {

    private IEIDApi eidApi;
    private RetrofitProvider retrofitProvider;
    private static IApiManager apiManager;

    /**
     * Each call replaces the stored instance, so callers holding the earlier manager or its
     * modules keep using the old Retrofit client.
     */
    public static void initialize(Context context, String baseUrl) {
        apiManager = new ApiManager(context, baseUrl);
    }

    public static IApiManager getInstance() {
        throwIfNotInitialized();
        return apiManager;
    }

    private static void throwIfNotInitialized() {
        if(apiManager == null) {
            throw new IllegalStateException("ApiManager does not initialized");
        }
    }

    private ApiManager(Context context, String baseUrl) {
        this.retrofitProvider = new RetrofitProvider(baseUrl, context);
        initModules();
    }

    private void initModules() {
        this.eidApi = new EIDApi(this.retrofitProvider.getRetrofit());
    }

    @Override
    public IEIDApi getEIDApi() {
        return this.eidApi;
    }
}
