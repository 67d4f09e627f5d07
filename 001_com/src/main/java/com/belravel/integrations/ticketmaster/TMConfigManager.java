/*
 * Loads a list of configurations on a background thread with a cached OkHttp client and Gson, then
 * picks one. It turns the picked configuration's branding colour into an int and publishes the
 * result on the main thread through a LiveData. When the request, the parsing or the pick fails,
 * nothing is published. Each call to init starts another fetch, and a later success replaces the
 * published value.
 */
package com.belravel.integrations.ticketmaster;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.integrations.ticketmaster.data.TMConfiguration;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The ticketing configuration, fetched once at start from the config server (base URL + config
 * path): a JSON list of configurations, of which the one with the given id is used, else the
 * default one, else the first. Its branding colour falls back to the app's colour.
 */
public class TMConfigManager {

    /**
     * Static, so every screen that observes getConfig shares the latest value.
     */
    private static final MutableLiveData<TMConfiguration> CONFIG = new MutableLiveData<>();

    public static void init(final String baseUrl, final String configPath, final int brandingColor, final String configId) {
        new Thread(() -> {
            // Plain concatenation: either baseUrl must end with the path separator or configPath
            // must begin with it.
            TMConfiguration config = fetch(baseUrl + configPath, configId);
            if (config != null) {
                // The int colour is worked out off the main thread, before publishing, so
                // observers read a ready value.
                config.setBrandingColorInt(parseColor(config.getBrandingColor(), brandingColor));
                // MutableLiveData.setValue must run on the main thread, hence the post to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(() -> CONFIG.setValue(config));
            }
        }, "tm-config").start();
    }

    /** The configuration; its value is null until the fetch succeeded. */
    public static LiveData<TMConfiguration> getConfig() {
        return CONFIG;
    }

    static TMConfiguration fetch(String url, String configId) {
        Request request = new Request.Builder().url(ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS)).build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                DLog.v("TMConfigManager", "no ticketing config: HTTP " + response.code());
                return null;
            }
            // A body that is empty or not a JSON array ends in an exception caught below, so the
            // result is null.
            List<TMConfiguration> configs = Arrays.asList(new Gson().fromJson(response.body().charStream(), TMConfiguration[].class));
            return pick(configs, configId);
        } catch (Exception e) {
            DLog.e("Ticketing config failed", e);
            return null;
        }
    }

    static TMConfiguration pick(List<TMConfiguration> configs, String configId) {
        if (configs == null || configs.isEmpty()) return null;
        TMConfiguration fallback = configs.get(0);
        for (TMConfiguration config : configs) {
            // An exact id match returns at once, even when an earlier configuration is marked
            // default.
            if (!TextUtils.isEmpty(configId) && configId.equals(config.getId())) return config;
            // Only the first default replaces the first entry. With [A, B default, C default] and
            // no id match, B is returned.
            if (config.isDefault() && !fallback.isDefault()) fallback = config;
        }
        return fallback;
    }

    private static int parseColor(String hex, int fallback) {
        if (TextUtils.isEmpty(hex)) return fallback;
        try {
            // Color.parseColor needs a leading #, so "FF0000" becomes "#FF0000". A format it does
            // not know throws, and the fallback is used.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
