package com.selrodor.live.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.loader.CueDataLoader;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.AppExecutors;

import java.io.IOException;

/**
 * Runs a tone data loader off the main thread and hands its data to the data repository.
 */
public class ToneRepository {

    private final Application mApplication;

    public ToneRepository(Application application) {
        mApplication = application;
    }

    /**
     * Emits true when the data came from the server, false when the bundled data stood in, and
     * nothing when neither loaded.
     */
    public LiveData<Boolean> load(final CueDataLoader loader, final CueDataRepository repository) {
        final MutableLiveData<Boolean> downloaded = new MutableLiveData<>();
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                CUEData data = loader.download();
                repository.postData(data);
                downloaded.postValue(true);
                return;
            } catch (IOException ignored) {
                // The bundled data stands in below.
            }
            try {
                repository.postData(loader.loadBundled(mApplication));
                downloaded.postValue(false);
            } catch (IOException ignored) {
                // Nothing to show; the previous data stays.
            }
        });
        return downloaded;
    }
}
