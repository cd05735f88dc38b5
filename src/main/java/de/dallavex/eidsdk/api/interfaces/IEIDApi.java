package de.dallavex.eidsdk.api.interfaces;

import de.dallavex.eidsdk.api.ProcedureType;
import de.dallavex.eidsdk.api.retrofit.requests.CheckTanRequest;
import de.dallavex.eidsdk.api.retrofit.responses.OrderIdWithCredsResponse;
import de.dallavex.eidsdk.api.retrofit.responses.TcTokenResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Interface for api module for working with all eID-related network requests
 */
public interface IEIDApi {

    /**
     * This function will perform a network request to get eID informations.
     *
     * @param orderId the orderId of current ident
     * @param procedureType the procedureType of eID
     * @return Single that delivers eID informations
     */
    Single<TcTokenResponse> loadTcTokenUrl(String orderId, ProcedureType procedureType);

    /**
     * This function will perform a network request to get an orderId with credentials.
     *
     * @param surname given surname
     * @param shortCode given short code
     * @return Single that delivers orderId and creds
     */
    Single<OrderIdWithCredsResponse> loadOrderIdWithCreds(String surname, String shortCode);

    /**
     * Function updates mobile number for order.
     * @param orderId orderId of current ident
     * @param mobilenumber new mobil number
     * @return a calling interface on request
     */
    Call<ResponseBody> updateMobile(String orderId, String mobilenumber);

    /**
     * Validate the given tan with server.
     *
     * @param orderId the order id of the current ident
     * @param tanRequest token with tan information
     * @return a calling interface on request
     */
    Call<ResponseBody> checkTan(String orderId, CheckTanRequest tanRequest);

    /**
     * Requests a tan to be sent for the given order.
     * @param orderId the order id of the current ident
     * @return a calling interface on request
     */
    Call<ResponseBody> sendTan(String orderId);

    /**
     * Sends the result of the identification to the server with given URL.
     * @param redirectUrl identification result URL to call
     * @return Completable with no data on success, otherwise error
     */
    Completable sendIdentificationResult(String redirectUrl);

    /**
     * Requests an eID info mail for the order.
     */
    Single<String> sendInfoPerEmail(String orderId, boolean hasError);
}
