/*
 * Passes the downloaded track to the loading screen's listener when tapped.
 */
package com.selrodor.live.fragments;

import android.view.View;

/**
 * Moves on to the trigger page with the downloaded track.
 */
class DemoSubmitClickListener implements View.OnClickListener {

    private final CUEDemoLoadingFragment mFragment;

    DemoSubmitClickListener(CUEDemoLoadingFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener or before DemoUriObserver has set the track, so an early
        // tap is dropped.
        if (mFragment.mListener != null && mFragment.mTriggerUri != null) {
            mFragment.mListener.onDemoLoadingFinished(mFragment.mTriggerUri);
        }
    }
}
