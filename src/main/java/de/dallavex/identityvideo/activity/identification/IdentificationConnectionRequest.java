/*
 * Wraps one asynchronous Retrofit login call; the instance is its own callback and turns the HTTP
 * answer into either identification data or an error code for the
 * IdentificationConnectionCallback. getOrderData returns null until a successful response has
 * arrived.
 */
package de.dallavex.identityvideo.activity.identification;

import java.io.IOException;

import de.dallavex.eidsdk.api.retrofit.requests.OrderIdWithCredsRequest;
import de.dallavex.identityvideo.network.IIdentityApi;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.OrderData;
import de.dallavex.identityvideo.network.RetrofitClient;
import de.dallavex.identityvideo.network.UrlConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in to the mobile API with surname and short code. A surname that starts with "#" selects
 * the TEST servers and one that starts with "!" the STAGING servers; the mark is not sent.
 * On success the order's data is kept (getOrderData) and its identification data, whose hash is
 * the order's longcode, goes to the callback.
 */
public class IdentificationConnectionRequest implements Callback<OrderData> {

    /**
     * No answer from the server.
     */
    public static final int ERROR_CONNECTION = 0;
    /**
     * No order has this surname and short code. Any other refusal passes its HTTP status.
     */
    public static final int ERROR_WRONG_CREDENTIALS = 10;

    public interface IdentificationConnectionCallback {
        void onIdentificationSuccess(IdentificationData identificationData);

        void onIdentificationError(int errorCode, Exception e);
    }

    private final IdentificationConnectionCallback callback;
    private OrderData orderData;

    public IdentificationConnectionRequest(IdentificationConnectionCallback callback) {
        this.callback = callback;
    }

    public void connect(String surname, String shortcode) {
        // The server mode is set globally and stays for later calls; without a mark the current
        // mode is left as it is. Example: "#Doe" selects TEST and sends "Doe".
        if (surname.startsWith("#")) {
            UrlConfig.setMode(UrlConfig.Mode.TEST);
            surname = surname.substring(1);
        } else if (surname.startsWith("!")) {
            UrlConfig.setMode(UrlConfig.Mode.STAGING);
            surname = surname.substring(1);
        }
        RetrofitClient.Companion.getRetrofitObjectForMobile().create(IIdentityApi.class)
                .login(new OrderIdWithCredsRequest(surname, shortcode))
                .enqueue(this);
    }

    public OrderData getOrderData() {
        return orderData;
    }

    @Override
    public void onResponse(Call<OrderData> call, Response<OrderData> response) {
        // A 200 with no body counts as an error with code 200.
        if (response.code() == 200 && response.body() != null) {
            orderData = response.body();
            IdentificationData identificationData = new IdentificationData();
            identificationData.setIdentificationHash(orderData.getLongcode());
            callback.onIdentificationSuccess(identificationData);
        } else {
            // 404 becomes ERROR_WRONG_CREDENTIALS; any other status, such as 409, is passed on
            // unchanged.
            int errorCode = response.code() == 404 ? ERROR_WRONG_CREDENTIALS : response.code();
            callback.onIdentificationError(errorCode, new IOException("Login refused: HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call<OrderData> call, Throwable t) {
        // Every network failure, whatever its cause, reports ERROR_CONNECTION with the cause
        // wrapped.
        callback.onIdentificationError(ERROR_CONNECTION, new IOException(t));
    }
}
