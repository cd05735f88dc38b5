package de.dallavex.identityvideo.network

import de.dallavex.identityvideo.activity.StartActivity
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    companion object {
        // constructing okhttp client for mobil
        private var retrofit: Retrofit? = null
        /**
         * Builds the Retrofit client on the first call and hands back the same stored instance on
         * every later call, until the mobile API's address changes with the mode or the server
         * setting.
         */
        fun getRetrofitObjectForMobile(): Retrofit? {
            if (retrofit == null || retrofit!!.baseUrl().toString() != UrlConfig.Mobile.getEndpointUrl()) {
                synchronized(RetrofitClient::class.java) {
                    val httpClient = OkHttpClient.Builder()
                    // The interceptor reads StartActivity.headerValue on each request, so a later
                    // change to it applies to later calls.
                    httpClient.addInterceptor(Interceptor { chain ->
                        val original: Request = chain.request()
                        // header() replaces any User-Agent already set, while the method and body
                        // are passed on unchanged.
                        val request: Request = original.newBuilder()
                            .header("User-Agent", StartActivity.headerValue)
                            .method(original.method(), original.body())
                            .build()
                        chain.proceed(request)
                    })
                    val client: OkHttpClient = httpClient.build()
                    retrofit = Retrofit.Builder()
                        .baseUrl(UrlConfig.Mobile.getEndpointUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                }
            }
            return retrofit
        }
    }
}
