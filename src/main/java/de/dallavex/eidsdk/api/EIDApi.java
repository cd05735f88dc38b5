/*
 * Maps the IEIDApi calls onto a Retrofit-generated IEIDRetrofitApi, turning plain arguments into
 * request bodies or query strings before delegating. The methods return RxJava Single or
 * Completable, or a raw Call, exactly as the underlying interface declares them, so no request
 * runs until the caller subscribes or executes it.
 */
package de.dallavex.eidsdk.api;

import de.dallavex.eidsdk.api.interfaces.IEIDApi;
import de.dallavex.eidsdk.api.retrofit.interfaces.IEIDRetrofitApi;
import de.dallavex.eidsdk.api.retrofit.requests.CheckTanRequest;
import de.dallavex.eidsdk.api.retrofit.requests.OrderIdWithCredsRequest;
import de.dallavex.eidsdk.api.retrofit.requests.SendEidInfoPerEmailRequest;
import de.dallavex.eidsdk.api.retrofit.requests.UpdateMobileRequest;
import de.dallavex.eidsdk.api.retrofit.responses.OrderIdWithCredsResponse;
import de.dallavex.eidsdk.api.retrofit.responses.TcTokenResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Api module for working with all eID-related network requests
 */
public class EIDApi implements IEIDApi {

    IEIDRetrofitApi eidRetrofitApi;

    /**
     * The given Retrofit decides the base URL, client and converters, and create builds the proxy
     * once per EIDApi.
     */
    public EIDApi(Retrofit retrofit) {
        eidRetrofitApi = retrofit.create(IEIDRetrofitApi.class);
    }

    @Override
    public Single<TcTokenResponse> loadTcTokenUrl(String orderId, ProcedureType procedureType) {
        // The enum's constant name is lower-cased with the root locale so the query value doesn't
        // depend on the device language, e.g. PIN gives ProcedureType=pin.
        return eidRetrofitApi.loadTcTokenUrl(orderId, procedureType.toString().toLowerCase(Locale.ROOT));
    }

    @Override
    public Single<OrderIdWithCredsResponse> loadOrderIdWithCreds(String surname, String shortCode) {
        return eidRetrofitApi.loadOrderIdWithCreds(new OrderIdWithCredsRequest(surname, shortCode));
    }

    @Override
    public Call<ResponseBody> updateMobile(String orderId, String mobile) {
        return eidRetrofitApi.updateMobile(orderId, new UpdateMobileRequest(mobile));
    }

    @Override
    public Call<ResponseBody> checkTan(String orderId, CheckTanRequest tanRequest) {
        return eidRetrofitApi.checkTan(orderId, tanRequest);
    }

    @Override
    public Call<ResponseBody> sendTan(String orderId) {
        return eidRetrofitApi.sendTan(orderId);
    }

    @Override
    public Completable sendIdentificationResult(String url) {
        return eidRetrofitApi.sendIdentificationResult(url);
    }

    @Override
    public Single<String> sendInfoPerEmail(String orderId, boolean hasError) {
        // Sends a fixed Authorization header value, and hasError picks the mail template inside
        // SendEidInfoPerEmailRequest.
        return eidRetrofitApi.sendEidInfoPerMail("Basic Og==", orderId, new SendEidInfoPerEmailRequest(hasError));
    }
}
