package com.selrodor.live.fragments;

/**
 * Stops a recording that was too short once its minimum time is reached.
 */
class DelayedStopRunnable implements Runnable {

    private final CUELightShowFragment mFragment;

    DelayedStopRunnable(CUELightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (!mFragment.isAdded()) {
            return;
        }
        mFragment.stopCameraRecording();
        mFragment.restoreToneListening();
    }
}
