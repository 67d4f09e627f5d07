/*
 * Used as a one-shot observer. The first non-null CUEData has its theme colour saved, and the
 * observer then unregisters from its source.
 */
package com.selrodor.live;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.helpers.CueThemeColors;

/**
 * Stores the theme colour of the first CUE data fetched, then stops observing.
 */
class ThemeFetchObserver implements Observer<CUEData> {

    private final LiveData<CUEData> mSource;
    private final Context mContext;

    ThemeFetchObserver(LiveData<CUEData> source, Context context) {
        mSource = source;
        // The application context keeps this observer from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onChanged(CUEData data) {
        if (data == null) {
            return;
        }
        CueThemeColors.saveThemeColor(mContext, data);
        // Removing itself makes this one-shot, so later updates do not overwrite the saved colour.
        mSource.removeObserver(this);
    }
}
