/*
 * Builds one Retrofit instance per provider for a given base URL, using an OkHttp client with
 * timeouts and three interceptors, a default Gson converter and an RxJava 2 call adapter. The
 * constructor first collects app, OS and device details into a single User-Agent string. It then
 * creates the upload progress interceptor before the client, because the client captures that same
 * interceptor object. setUploadListener later changes the listener on that shared interceptor, so
 * progress reporting can be switched without rebuilding Retrofit.
 */
package de.dallavex.eidsdk.api.retrofit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.dallavex.eidsdk.api.retrofit.interfaces.IUploadListener;
import de.dallavex.eidsdk.api.retrofit.upload.UploadProgressInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * Seconds, applied separately to connect, write and read.
     */
    private static final int TIMEOUT = 30;

    private Retrofit retrofit;

    String appVersion;
    String osVersion;
    String deviceName;
    String headerValue;

    private UploadProgressInterceptor uploadProgressInterceptor;

    public RetrofitProvider(String baseUrl, Context context) {
        try {
            // If the package lookup throws, the stack trace is printed and construction carries on
            // with the version and header fields left unset.
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            this.osVersion = "Android " + Build.VERSION.RELEASE;
            this.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
            // Produces text such as "packageName=com.example.app , appVersion=1.0 ,
            // osVersion=Android 13 , deviceName=Maker Model".
            this.headerValue = "packageName=" + context.getPackageName() + " , appVersion=" + appVersion + " , osVersion=" + osVersion + " , deviceName=" + deviceName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        uploadProgressInterceptor = new UploadProgressInterceptor();
        retrofit = provideRetrofit(provideOkHttpClient(), GsonConverterFactory.create(provideGson()), baseUrl, context);
    }

    private OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor())
                .addInterceptor(uploadProgressInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Runs for every request after the logging and upload interceptors, replacing
                    // any User-Agent with headerValue while keeping the method and body.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();

                        // Request customization: add request headers
                        Request.Builder requestBuilder = originalRequest.newBuilder()
                                .header("User-Agent",headerValue)
                                .method(originalRequest.method(), originalRequest.body());

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });

        return builder.build();
    }

    private HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logger pass requests through without writing anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    private Retrofit provideRetrofit(OkHttpClient client, GsonConverterFactory gsonConverterFactory, String baseUrl, Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        return builder.build();
    }

    private Gson provideGson() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void setUploadListener(IUploadListener uploadListener) {
        uploadProgressInterceptor.setUploadListener(uploadListener);
    }
}
