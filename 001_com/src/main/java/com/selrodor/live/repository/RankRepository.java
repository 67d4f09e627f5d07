/*
 * getAudioState starts one task on the network pool that downloads each URL in turn and reads
 * every body to its end. It then posts a single LightShowAudioState carrying the id and whether
 * every fetch succeeded. The returned LiveData receives that value later, through postValue from
 * the worker thread.
 */
package com.selrodor.live.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.utils.AppExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Prefetches the audio tracks of a light show so that its playback can start on time.
 */
public class RankRepository {

    /**
     * The prefetch result of one light show: ready once every track was fetched.
     */
    public static class LightShowAudioState {
        private final String mId;
        private final boolean mReady;

        public LightShowAudioState(String id, boolean ready) {
            mId = id;
            mReady = ready;
        }

        public String getId() {
            return mId;
        }

        public boolean isReady() {
            return mReady;
        }
    }

    public RankRepository(Application application) {
    }

    public LiveData<LightShowAudioState> getAudioState(final String id, final List<String> urls) {
        final MutableLiveData<LightShowAudioState> state = new MutableLiveData<>();
        AppExecutors.getInstance().networkIO().execute(() -> {
            // Starts true, so an empty urls list posts ready true without any network call.
            boolean ready = true;
            for (String url : urls) {
                // fetch is evaluated before the && so that a failure does not skip the remaining
                // tracks. With three URLs where the first fails, all three are still fetched and
                // ready ends false.
                ready = fetch(url) && ready;
            }
            state.postValue(new LightShowAudioState(id, ready));
        });
        return state;
    }

    private static boolean fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for an error status as well as for a transport failure, and
            // either case makes fetch return false.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // The bytes are discarded; only reading the full body matters here.
                while (in.read(buffer) >= 0) {
                    // Read through so the track is cached.
                }
                return true;
            } finally {
                // Runs after the stream closes, whether reading succeeded or threw.
                connection.disconnect();
            }
        } catch (IOException ex) {
            return false;
        }
    }
}
