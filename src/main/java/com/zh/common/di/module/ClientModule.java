package com.zh.common.di.module;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's one Retrofit. Its server is the setting {@code notes.baseUrl} (a Java system
 * property), by default {@code https://notes.example/}.
 */
public class ClientModule {

    private static volatile ClientModule instance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private ClientModule(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Scalars first: the upload PUT answers with plain (or empty) text.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static String getBaseUrl() {
        String url = System.getProperty("notes.baseUrl", "https://notes.example/");
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Made again when the setting changed since the last call.
     */
    public static ClientModule getInstance() {
        String url = getBaseUrl();
        synchronized (ClientModule.class) {
            if (instance == null || !instance.baseUrl.equals(url)) {
                instance = new ClientModule(url);
            }
            return instance;
        }
    }

    public <T> T createRequest(Class<T> service) {
        return retrofit.create(service);
    }

    public Retrofit provideRequestService(ClientModule clientModule) {
        return clientModule.retrofit;
    }
}
