/*
 * load tries download first and falls back to the bundled asset, returning null only when both
 * fail. download opens an HTTP connection with connect and read timeouts, rejects any status other
 * than 200, and disconnects in every case. Both sources go through parse, which reads UTF-8 JSON
 * with Gson. Every method blocks, which is why they are marked for worker threads.
 */
package com.selrodor.live.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.selrodor.live.model.CUEData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Loads CUEData from the data URL, or from the bundled JSON asset when the server fails.
 */
public class CueDataLoader {

    private static final String TAG = "CueDataLoader";
    /**
     * Milliseconds, used for both the connect and the read timeout. A timeout surfaces as an
     * IOException, which sends load to the asset.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private final String mUrl;
    private final String mFallbackFile;

    public CueDataLoader(String url, String fallbackFile) {
        mUrl = url;
        mFallbackFile = fallbackFile;
    }

    @WorkerThread
    public CUEData download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + mUrl);
            }
            return parse(connection.getInputStream());
        } finally {
            // Runs on success, on the non-200 throw and on a parse failure alike.
            connection.disconnect();
        }
    }

    @WorkerThread
    public CUEData loadBundled(Context context) throws IOException {
        // The asset name comes from the constructor; a missing asset throws an IOException.
        return parse(context.getAssets().open(mFallbackFile));
    }

    /**
     * The server's data, else the bundled data, else null.
     */
    @Nullable
    @WorkerThread
    public CUEData load(Context context) {
        try {
            return download();
        } catch (IOException ex) {
            Log.w(TAG, "CUE data download failed, using " + mFallbackFile, ex);
        }
        try {
            return loadBundled(context);
        } catch (IOException ex) {
            Log.e(TAG, "Bundled CUE data failed", ex);
            return null;
        }
    }

    private static CUEData parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty stream. That case is turned into an IOException, so
            // parse never returns null.
            CUEData data = new Gson().fromJson(reader, CUEData.class);
            if (data == null) {
                throw new IOException("Empty CUE data");
            }
            return data;
        } catch (JsonParseException ex) {
            throw new IOException(ex);
        }
    }
}
