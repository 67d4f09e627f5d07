package com.selrodor.live.repository;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.AppExecutors;
import com.selrodor.live.utils.helpers.DemoItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the trigger track of a demo into the cache and hands out its file Uri.
 */
public class DemoRepository {

    private static final String TAG = "DemoRepository";

    public static class DemoRequest {
        final CUEData cueData;
        final int demoIndex;

        public DemoRequest(CUEData cueData, int demoIndex) {
            this.cueData = cueData;
            this.demoIndex = demoIndex;
        }
    }

    private final Application mApplication;

    public DemoRepository(Application application) {
        mApplication = application;
    }

    /**
     * Emits the file Uri of the track, or null when it cannot be downloaded.
     */
    public LiveData<Uri> getDemoUri(final DemoRequest request) {
        final MutableLiveData<Uri> uri = new MutableLiveData<>();
        final String url = DemoItems.getTrackUrl(request.cueData, request.demoIndex);
        AppExecutors.getInstance().networkIO().execute(() -> uri.postValue(download(url, request.demoIndex)));
        return uri;
    }

    private Uri download(String url, int demoIndex) {
        if (url == null) {
            return null;
        }
        File file = new File(mApplication.getCacheDir(), "cue_demo_" + demoIndex);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return Uri.fromFile(file);
        } catch (IOException ex) {
            Log.w(TAG, "Demo track failed: " + url, ex);
            return null;
        }
    }
}
