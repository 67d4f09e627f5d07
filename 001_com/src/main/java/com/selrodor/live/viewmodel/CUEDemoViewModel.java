/*
 * Exposes a demo Uri that is rebuilt each time requestDemo sets a new request pairing the CUE data
 * with a demo index; switchMap makes observers follow only the latest request's result.
 */
package com.selrodor.live.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.repository.DemoRepository;

public class CUEDemoViewModel extends AndroidViewModel {

    private final MutableLiveData<DemoRepository.DemoRequest> demoRequestLive = new MutableLiveData<>();
    /**
     * DemoUriFunction gets this before the constructor assigns demoRepository. switchMap calls it
     * only once a request value is set, and that can only happen after construction.
     */
    private final LiveData<Uri> demoUriLive = Transformations.switchMap(demoRequestLive, new DemoUriFunction(this));

    DemoRepository demoRepository;

    public CUEDemoViewModel(Application application) {
        super(application);
        demoRepository = new DemoRepository(application);
    }

    public LiveData<Uri> getDemoUri() {
        return demoUriLive;
    }

    public void requestDemo(CUEData cueData, int demoIndex) {
        demoRequestLive.setValue(new DemoRepository.DemoRequest(cueData, demoIndex));
    }

}
