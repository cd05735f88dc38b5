package de.dallavex.identityvideo.usecases

import android.util.Log
import de.dallavex.identityvideo.network.IIdentityApi
import de.dallavex.identityvideo.network.RetrofitClient
import de.dallavex.identityvideo.network.requests.TranslateCredentialsRequest
import de.dallavex.identityvideo.network.responses.TranslateCredentialsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Usecase class
class SendTranslateCredentialsUseCase(
    private val acceptLanguage: String?,
    override val successCallback: ((TranslateCredentialsResponse) -> Unit)?,
    override val errorCallback: ((Throwable?) -> Unit)?
) : UseCase<TranslateCredentialsRequest, TranslateCredentialsResponse>, Callback<TranslateCredentialsResponse> {

    companion object {
        const val TAG = "SendTranslateCredential"
    }

    // Function to execute the interface to define from function if the request started success the [successcallback] is triggered else the errorcallback
    override fun execute(requestModel: TranslateCredentialsRequest) {
        // If no Retrofit instance comes back, no request is sent and neither callback runs.
        val call = RetrofitClient.getRetrofitObjectForMobile()
            ?.create(IIdentityApi::class.java)
            ?.getUserCredentials(requestModel, acceptLanguage)
        call?.enqueue(this)
    }

    // Function to get the response from the server
    override fun onResponse(call: Call<TranslateCredentialsResponse>, response: Response<TranslateCredentialsResponse>) {
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (response.code() == 200) {
            // the body is handed on as received, also when it is empty
            @Suppress("UNCHECKED_CAST")
            val callback = successCallback as ((TranslateCredentialsResponse?) -> Unit)?
            callback?.invoke(response.body())
            Log.d(TAG, "Successful")
        } else {
            // Null marks a failure by HTTP status. A Throwable arrives only from onFailure, so
            // callers can tell the two apart.
            errorCallback?.invoke(null)
            Log.d(TAG, "Failed")
        }
    }

    // Function to get the errorcallbacks and log a message
    override fun onFailure(call: Call<TranslateCredentialsResponse>, error: Throwable) {
        Log.d(TAG, "Failed")
        errorCallback?.invoke(error)
    }
}
