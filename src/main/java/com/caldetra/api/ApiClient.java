package com.caldetra.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldetra.utils.PrefUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services on the server address stored at sign-in
 * (PrefUtils.getBaseUrl). The services are rebuilt when that address changes.
 */
public class ApiClient {

    /**
     * Stands in while no usable server address is stored; every call then fails at once with an
     * IOException (delivered to onFailure) instead of going anywhere.
     */
    private static final String NO_SERVER_URL = "http://no-server-address.invalid/";

    private static ApiClient instance;

    private final String baseUrl;
    private final ApiService apiService;
    private final FileService fileService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        boolean usable = HttpUrl.parse(baseUrl) != null;
        if (!usable) {
            clientBuilder.addInterceptor(chain -> {
                throw new IOException("No usable server address is stored: \"" + baseUrl + "\"");
            });
        }
        // Scalars first, so Call<String> gets the raw text; everything else goes through Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(usable ? baseUrl : NO_SERVER_URL)
                .client(clientBuilder.build())
                // Callbacks touch the views, so they run on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        fileService = retrofit.create(FileService.class);
    }

    /**
     * The client for the stored server address. A null context (e.g. a detached fragment's)
     * keeps the last client.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (context == null && instance != null) {
            return instance;
        }
        String url = PrefUtils.getBaseUrl(context);
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public FileService getFileService() {
        return fileService;
    }
}
