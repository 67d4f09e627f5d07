/*
 * Called by the media player when the demo track ends; it writes the volume result back into the
 * trigger screen and schedules the shared enable task.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.media.MediaPlayer;

import com.selrodor.live.utils.helpers.VolumeHelper;

/**
 * Puts the volume back when the track ends, and enables the start button a little later.
 */
class DemoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final CUEDemoTriggerFragment mFragment;
    private final Context mContext;

    DemoCompletionListener(CUEDemoTriggerFragment fragment, Context context) {
        mFragment = fragment;
        // Keeps only the application context, not the screen's context.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The saved volume is replaced by whatever restoreVolume returns.
        mFragment.mPreviousVolume = VolumeHelper.restoreVolume(mContext, mFragment.mPreviousVolume);
        mFragment.mUiHandler.postDelayed(mFragment.mEnableDemoButton,
                CUEDemoTriggerFragment.BUTTON_DISABLED_DELAY);
    }
}
