package com.selrodor.live.repository;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.helpers.DemoItems;

/**
 * Hands out the direct Uri of a demo's trigger track.
 */
public class DemoRepository {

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
     * Emits the direct Uri of the track, for the player to stream, or null when the data names none.
     */
    public LiveData<Uri> getDemoUri(final DemoRequest request) {
        final MutableLiveData<Uri> uri = new MutableLiveData<>();
        final String url = DemoItems.getTrackUrl(request.cueData, request.demoIndex);
        uri.setValue(url != null ? Uri.parse(url) : null);
        return uri;
    }
}
