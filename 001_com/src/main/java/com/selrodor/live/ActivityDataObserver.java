package com.selrodor.live;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUEData;

/**
 * Re-themes the activity's drawer on each CUE data update.
 */
class ActivityDataObserver implements Observer<CUEData> {

    private final CUEActivity mActivity;

    ActivityDataObserver(CUEActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onChanged(CUEData data) {
        mActivity.onCueData(data);
    }
}
