package com.belravel.common.android.network;

import com.belravel.common.android.application.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app, with a disk cache in the app's cache folder once the
 * Application exists.
 */
public class OkConnectionFactory {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    private static OkHttpClient client;

    public static synchronized OkHttpClient getCachedClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(ConnectionFactory.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(ConnectionFactory.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            if (BaseApplication.getInstance() != null) {
                builder.cache(new Cache(new File(BaseApplication.getInstance().getCacheDir(), "http"), CACHE_SIZE));
            }
            client = builder.build();
        }
        return client;
    }
}
