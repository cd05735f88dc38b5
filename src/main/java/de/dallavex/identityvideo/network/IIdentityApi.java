/*
 * A Retrofit interface: every method returns a Call that the caller must execute or enqueue, and
 * the status codes listed in each method's doc are what the callers have to handle.
 */
package de.dallavex.identityvideo.network;

import de.dallavex.eidsdk.api.retrofit.requests.OrderIdWithCredsRequest;
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest;
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest;
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse;
import de.dallavex.identityvideo.network.responses.CheckStatusResponse;
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The mobile API (base address UrlConfig.Mobile, see RetrofitClient).
 */
public interface IIdentityApi {

    /**
     * 200 with the order's data; 404 for an unknown surname and short code; 409 when the order
     * is already conducted.
     */
    @POST("login")
    Call<OrderData> login(@Body OrderIdWithCredsRequest credentials);

    /**
     * 200 with the order's credentials; 404 for an unknown select ID; 409 when the order is
     * already conducted.
     */
    @POST("translateCredentials")
    Call<TranslateCredentialsResponse> getUserCredentials(@Body TranslateCredentialsRequest request);

    /**
     * The same request as the overload above, with the given value also sent as an Accept-Language
     * header.
     */
    @POST("translateCredentials")
    Call<TranslateCredentialsResponse> getUserCredentials(@Body TranslateCredentialsRequest request,
                                                          @Header("Accept-Language") String acceptLanguage);

    /**
     * 200 with the order's video data; 404 for an unknown order; 420 when the order can't change.
     */
    @POST("changeProcedure/{orderId}")
    Call<ChangeProcedureResponse> changeProcedure(@Path("orderId") String orderId, @Body ChangeProcedureRequest request);

    /**
     * 200 with the result once the order has one; 404 before that.
     */
    @GET("checkStatus/{orderId}")
    Call<CheckStatusResponse> doCheckStatus(@Path("orderId") String orderId);
}
