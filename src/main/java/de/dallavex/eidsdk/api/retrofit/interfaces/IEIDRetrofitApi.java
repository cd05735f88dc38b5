package de.dallavex.eidsdk.api.retrofit.interfaces;

import de.dallavex.eidsdk.api.retrofit.requests.CheckTanRequest;
import de.dallavex.eidsdk.api.retrofit.requests.OrderIdWithCredsRequest;
import de.dallavex.eidsdk.api.retrofit.requests.SendEidInfoPerEmailRequest;
import de.dallavex.eidsdk.api.retrofit.requests.UpdateMobileRequest;
import de.dallavex.eidsdk.api.retrofit.responses.OrderIdWithCredsResponse;
import de.dallavex.eidsdk.api.retrofit.responses.TcTokenResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Api interface for working with eID-related network requests
 */
public interface IEIDRetrofitApi {

    /**
     * This function will perform a network request to get eID informations.
     *
     * @param orderId the orderId of current ident
     * @param procedureType the procedureType of eID
     * @return Single that delivers eID informations
     */
    @GET("getEidUrl/{orderId}")
    Single<TcTokenResponse> loadTcTokenUrl(@Path("orderId") String orderId, @Query("ProcedureType") String procedureType);

    /**
     * This function will perform a network request to get an orderId with credentials.
     *
     * @param orderIdWithCredsRequest creds given as a model
     * @return Single that delivers orderId and creds
     */
    @POST("getOrderIdFromIdvosData")
    Single<OrderIdWithCredsResponse> loadOrderIdWithCreds(@Body OrderIdWithCredsRequest orderIdWithCredsRequest);

    /**
     * Returns an unstarted Call. Nothing is sent until the caller executes or enqueues it.
     */
    @Headers({"Content-Type: application/json"})
    @POST("updateMobile/{orderId}")
    Call<ResponseBody> updateMobile(@Path("orderId") String orderId, @Body UpdateMobileRequest mobileRequest);

    @Headers({"Content-Type: application/json"})
    @POST("checkTan/{orderId}")
    Call<ResponseBody> checkTan(@Path("orderId") String orderId, @Body CheckTanRequest tanRequest);

    @Headers({"Content-Type: application/json"})
    @POST("sendTan/{orderId}")
    Call<ResponseBody> sendTan(@Path("orderId") String orderId);

    @GET()
    Completable sendIdentificationResult(@Url String redirectUrl);

    /**
     * Authorization is set per call from the argument. The response body arrives through the
     * shared Gson converter as a String.
     */
    @POST("sendMail/{orderId}")
    Single<String> sendEidInfoPerMail(@Header("Authorization") String auth, @Path("orderId") String orderId, @Body SendEidInfoPerEmailRequest sendEidInfoPerEmailRequest);
}
