/*
 * Replays the demo track on tap, turning the start button off first so it can't start a second
 * play.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.view.View;

class DemoRetryListener implements View.OnClickListener {

    private final CUEDemoTriggerFragment mFragment;

    DemoRetryListener(CUEDemoTriggerFragment fragment, Context context) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The start button may be null; the replay still starts.
        if (mFragment.mDemoStartButton != null) {
            mFragment.mDemoStartButton.setEnabled(false);
        }
        mFragment.playDemoTrack();
    }
}
