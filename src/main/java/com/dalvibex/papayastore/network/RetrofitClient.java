/*
 * Builds one ApiService lazily and reuses it until the base URL property changes. The method is
 * synchronized, so the UI and background callers share one instance and never see it half built.
 * Tests change the property through FakeApi, so each test gets a service aimed at its own server.
 */
package com.dalvibex.papayastore.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit with Gson. The base URL is the system property "api.base.url" (it must end with
 * "/"), read on every call, so a changed setting is honoured.
 */
public class RetrofitClient {

    /**
     * Used only while the property is unset.
     */
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /**
     * URL that the current apiService was built with; it is compared against the property to
     * detect a change.
     */
    private static String baseUrl;
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        String url = System.getProperty("api.base.url", DEFAULT_BASE_URL);
        // The first call builds the service; later calls with the same URL return the cached one,
        // and a new URL rebuilds it. Retrofit's baseUrl throws IllegalArgumentException when the
        // URL does not end with "/".
        if (apiService == null || !url.equals(baseUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks of enqueue() run on the main thread, where the views are.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }
}
