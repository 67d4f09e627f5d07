package com.selrodor.live.fragments;

import android.view.View;

/**
 * Plays the demo track; the button stays off while it plays.
 */
class DemoStartClickListener implements View.OnClickListener {

    private final CUEDemoTriggerFragment mFragment;

    DemoStartClickListener(CUEDemoTriggerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        mFragment.mUiHandler.removeCallbacks(mFragment.mEnableDemoButton);
        mFragment.playDemoTrack();
    }
}
