package de.dallavex.identityvideo.usecases

import android.util.Log
import de.dallavex.identityvideo.network.IIdentityApi
import de.dallavex.identityvideo.network.RetrofitClient
import de.dallavex.identityvideo.network.requests.ChangeProcedureRequest
import de.dallavex.identityvideo.network.responses.ChangeProcedureResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

// UseCase
class SendChangeProcedureUseCase(
    private val orderId: String,
    // Callback from interface
    // if the request started success the [successcallback] is triggered else the errorcallback
    override val successCallback: ((ChangeProcedureResponse) -> Unit)?,
    override val errorCallback: ((Throwable) -> Unit)?
) : UseCase<ChangeProcedureRequest, ChangeProcedureResponse>, Callback<ChangeProcedureResponse> {

    companion object {
        const val TAG = "SendChangeProcedure"
    }

    // Function to execute the interface to define from function if the request started success the [successcallback] is triggered else the errorcallback
    override fun execute(requestModel: ChangeProcedureRequest) {
        // A new API proxy is made on each call. If no Retrofit instance comes back, nothing is
        // sent and neither callback runs.
        val call = RetrofitClient.getRetrofitObjectForMobile()?.create(IIdentityApi::class.java)?.changeProcedure(orderId, requestModel)
        call?.enqueue(this)
    }

    // Function to get the response from the server
    override fun onResponse(call: Call<ChangeProcedureResponse>, response: Response<ChangeProcedureResponse>) {
        // Only 200 reaches successCallback. Every other status reaches errorCallback as an
        // HttpException; 404 and 420 are logged first.
        when (response.code()) {
            200 -> {
                // the body is handed on as received, also when it is empty
                @Suppress("UNCHECKED_CAST")
                val callback = successCallback as ((ChangeProcedureResponse?) -> Unit)?
                callback?.invoke(response.body())
                Log.d(TAG, "Successful")
                }
            404 -> Log.d(TAG, "No orderId found")
            420 -> Log.d(TAG, "Change not allowed")
        }
        if (response.code() != 200) errorCallback?.invoke(HttpException(response))
    }

    // Function to get the errorcallbacks and log a message
    override fun onFailure(call: Call<ChangeProcedureResponse>, error: Throwable) {
        Log.d(TAG, "Failed")
        errorCallback?.invoke(error)
    }
}
