package com.selrodor.live.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.model.CUEData;

/**
 * Holds the latest CUE data loaded.
 */
public class CueDataRepository {

    private final MutableLiveData<CUEData> mData = new MutableLiveData<>();

    public CueDataRepository(Application application) {
    }

    public LiveData<CUEData> getData() {
        return mData;
    }

    /**
     * May be called from any thread.
     */
    public void postData(CUEData data) {
        mData.postValue(data);
    }
}
