package com.selrodor.live;

import android.util.Log;

import androidx.lifecycle.Observer;

/**
 * Logs whether the CUE data came from the server (true) or the bundled file (false).
 */
class DownloadStateObserver implements Observer<Boolean> {

    private static final String TAG = "CUEController";

    private final CUEController mController;

    DownloadStateObserver(CUEController controller) {
        mController = controller;
    }

    @Override
    public void onChanged(Boolean downloaded) {
        Log.d(TAG, "CUE data downloaded: " + downloaded);
    }
}
