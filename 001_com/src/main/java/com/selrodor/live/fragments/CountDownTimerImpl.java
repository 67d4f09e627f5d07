/*
 * Drives the selfie screen's countdown: it updates the label on each tick, then hides the label
 * and takes the photo.
 */
package com.selrodor.live.fragments;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Shows the time left before the automatic photo, then takes it.
 */
class CountDownTimerImpl extends CountDownTimer {

    private final CUESelfieCamFragment mFragment;

    /**
     * millisInFuture is the time left until the photo; countDownInterval sets how often onTick
     * refreshes the label.
     */
    CountDownTimerImpl(CUESelfieCamFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mFragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mFragment.mCountDownView.setText(CUESelfieCamFragment.formatCountDownText(millisUntilFinished));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onFinish() {
        // The timer can outlive the screen; once the screen is detached, no view or camera is
        // touched.
        if (!mFragment.isAdded()) {
            return;
        }
        mFragment.mCountDownView.setVisibility(View.GONE);
        mFragment.takePicture();
    }
}
