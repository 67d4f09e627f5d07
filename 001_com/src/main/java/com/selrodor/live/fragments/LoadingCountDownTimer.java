/*
 * Drives a countdown bar of the trivia fragment from empty to full over a fixed duration. It
 * writes only while the fragment is still added, so a tick that arrives after the screen has left
 * touches no views.
 */
package com.selrodor.live.fragments;

import android.os.CountDownTimer;

/**
 * Fills the bar while the rank is computed.
 */
class LoadingCountDownTimer extends CountDownTimer {

    private final CUETriviaGameFragment mFragment;
    private final long mDuration;

    LoadingCountDownTimer(CUETriviaGameFragment fragment, long millisInFuture, long countDownInterval,
            long duration) {
        super(millisInFuture, countDownInterval);
        mFragment = fragment;
        mDuration = duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mFragment.isAdded()) {
            // The progress is the elapsed time: with a duration of 3000 and 1000 left, the bar
            // shows 2000.
            mFragment.mCountDownBar.setProgress((int) (mDuration - millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        if (mFragment.isAdded()) {
            mFragment.mCountDownBar.setProgress((int) mDuration);
        }
    }
}
