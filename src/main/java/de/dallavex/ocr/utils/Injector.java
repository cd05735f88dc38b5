/*
 * Builds one Retrofit stack for a given server URL and exposes the resulting OrderService. The
 * constructor runs its steps in order: the URL goes through ServerSetting.apply and is parsed,
 * then a Gson with upper-camel-case field naming, an OkHttp client with timeouts and logging, and
 * an RxJava2 call adapter are created. Retrofit then generates the RetrofitPosOcrApi
 * implementation, and OrderService wraps it.
 */
package de.dallavex.ocr.utils;

import android.os.Build;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.dallavex.identityvideo.network.ServerSetting;
import de.dallavex.ocr.bussinesslogic.OrderService;
import de.dallavex.ocr.retrofit.RetrofitPosOcrApi;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Injector {

    /**
     * Created once in the constructor and never replaced, so every call to orderService() on one
     * Injector returns the same instance.
     */
    private final OrderService orderService;

    public Injector(String url) {
        // HttpUrl.parse returns null for a string that is not a well-formed http or https URL.
        // Retrofit's builder rejects a null base URL, and also one whose path does not end in a
        // slash.
        HttpUrl baseUrl = HttpUrl.parse(ServerSetting.apply(url));

        Gson gson = createGson();
        OkHttpClient okHttpClient = createOkHttpClient();
        Converter.Factory gsonConverterFactory = GsonConverterFactory.create(gson);
        CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();

        Retrofit retrofit = createRetrofit(baseUrl, okHttpClient, gsonConverterFactory, rxJavaCallAdapterFactory);
        RetrofitPosOcrApi retrofitPosOcrApi = retrofit.create(RetrofitPosOcrApi.class);
        orderService = new OrderService(retrofitPosOcrApi);
    }

    public OrderService orderService() {
        return orderService;
    }

    private static Gson createGson() {
        // UPPER_CAMEL_CASE maps a Java field such as firstName to the JSON name FirstName, both
        // when serializing and when parsing.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    }

    private static OkHttpClient createOkHttpClient() {
        final int TIMEOUT_S = 30;
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                .addInterceptor(createLoggingInterceptor());

        // For Android 7.0 (API level 24)
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
            // Only API level 24 exactly reaches this branch. The single spec replaces OkHttp's
            // default list, so on that version the client offers only this TLS spec, with every
            // cipher suite and TLS version the platform enables, and no cleartext spec.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .allEnabledCipherSuites()
                    .allEnabledTlsVersions()
                    .supportsTlsExtensions(true)
                    .build();

            okBuilder.connectionSpecs(Collections.singletonList(spec));
        }

        return okBuilder.build();
    }

    private static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Only request lines are logged, bodies carry personal identity data
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

    private static Retrofit createRetrofit(HttpUrl baseUrl,
                                           OkHttpClient okHttpClient,
                                           Converter.Factory gsonConverterFactory,
                                           CallAdapter.Factory rxJavaCallAdapterFactory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
    }
}
