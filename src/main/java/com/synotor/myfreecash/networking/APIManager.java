/*
 * Holds one lazily created Retrofit APIService behind a static accessor. The Retrofit instance
 * talks to the server named by the BASE_URL_PROPERTY system property, or to the built-in default
 * when that property is unset. It goes through an OkHttp client with 40-second connect and read
 * timeouts, full body logging and an Accept: application/json header on each request. Callers
 * reach the endpoints with sharedInstance().service().
 */
package com.synotor.myfreecash.networking;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIManager {

    /**
     * The backend's base URL; the system property of this name points the app at another server.
     */
    public static final String BASE_URL_PROPERTY = "myfreecash.api.url";

    static private APIManager sharedManager;
    private APIService service;

    static private OkHttpClient okHttpClient;

    private OkHttpClient buildClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }

        // 40000 ms is 40 seconds, for both connecting and reading a response.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(40000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.addInterceptor(httpLoggingInterceptor);

        // Application interceptors run in the order they are added, so the logging interceptor
        // above sees each request before this one adds the Accept header.
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                Request newRequest = request.newBuilder()
                        .addHeader("Accept", "application/json")
                        .build();

                try {
                    return chain.proceed(newRequest);
                } catch (SocketTimeoutException | UnknownHostException e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
        });

        return client.build();
    }

    private APIManager() {
        // Retrofit asks converter factories in the order they are added, so the scalars converter
        // takes String and primitive bodies and Gson handles the model types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api-server.example"))
                .client(buildClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(APIService.class);

    }

    /**
     * The first call builds the manager and its Retrofit service; later calls return that same
     * instance.
     */
    static public APIManager sharedInstance() {
        if (sharedManager == null) {
            sharedManager = new APIManager();
        }
        return sharedManager;
    }

    public APIService service() {
        return service;
    }
}
