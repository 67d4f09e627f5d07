/*
 * Posted to start the selfie countdown later; the remaining time is measured only when it runs.
 */
package com.selrodor.live.fragments;

/**
 * Starts the countdown to the drop time.
 */
class DelayedStartRunnable implements Runnable {

    private final CUESelfieCamFragment mFragment;
    private final long mDropTime;

    DelayedStartRunnable(CUESelfieCamFragment fragment, long dropTime) {
        mFragment = fragment;
        mDropTime = dropTime;
    }

    @Override
    public void run() {
        if (mFragment.isAdded()) {
            // A drop time already past gives 0: running 1000 ms late gives max(0, -1000) = 0.
            mFragment.startCountDown(Math.max(0, mDropTime - System.currentTimeMillis()));
        }
    }
}
