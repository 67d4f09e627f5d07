package com.selrodor.live.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;

/**
 * This ViewModel holds the data source that may change from the CUEDataViewModel.
 * <p>
 * If the data source is set, this ViewModel can detect CUETone triggers.
 */
public class CUEToneViewModel extends AndroidViewModel {

    private final ToneDetector toneDetector;

    /**
     * Not public, so a default reflective factory cannot build it; CUEViewModelFactory creates it
     * and wires the data source.
     */
    CUEToneViewModel(Application application) {
        super(application);
        toneDetector = new ToneDetector(application);
    }

    void setDataSource(LiveData<CUEData> dataSource) {
        toneDetector.setDataSource(dataSource);
    }

    /**
     * The detector is itself the LiveData, so observers receive its triggers directly.
     */
    public LiveData<CUETone> getTrigger() {
        return toneDetector;
    }

    public void processTone(int streamId) {
        toneDetector.processTone(streamId);
    }

}
