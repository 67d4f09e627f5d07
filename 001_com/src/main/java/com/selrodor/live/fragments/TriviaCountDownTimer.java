/*
 * Each tick moves the rules-screen progress bar and the seconds label. Two one-shot flags on the
 * fragment make the vibration and the strobe start once each, when the time left first drops to
 * their thresholds. On finish the strobe stops, and the rules fragment is replaced by a game
 * fragment built from the same arguments, in the same container and with the same tag.
 */
package com.selrodor.live.fragments;

import android.os.CountDownTimer;

import com.selrodor.live.utils.helpers.LightShowEffects;

/**
 * Counts the rules screen down: a vibration when the game is about to start, the strobe over the
 * last seconds, then the game in place of the rules.
 */
class TriviaCountDownTimer extends CountDownTimer {

    private static final long STROBE_PERIOD = 200;

    private final CUETriviaInstructionsFragment mFragment;
    private final long mTotal;

    TriviaCountDownTimer(CUETriviaInstructionsFragment fragment, long millisInFuture,
            long countDownInterval, long total) {
        super(millisInFuture, countDownInterval);
        mFragment = fragment;
        mTotal = total;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!mFragment.isAdded()) {
            return;
        }
        mFragment.mCountDownProgressBar.setProgress((int) (mTotal - millisUntilFinished));
        // Rounds up, so the label never shows 0 while time remains: 1500 ms left gives
        // (1500+999)/1000 = 2, and 1 ms gives 1.
        mFragment.mCountDownProgressText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        // Once the flag is set, later ticks below the threshold do not vibrate again.
        if (!mFragment.mIsEnding && millisUntilFinished <= CUETriviaInstructionsFragment.ENDING_TRIVIA_TIMEOUT) {
            mFragment.mIsEnding = true;
            LightShowEffects.vibrate(mFragment.requireContext());
        }
        if (!mFragment.mIsStrobing && millisUntilFinished <= CUETriviaInstructionsFragment.ENDING_STROBE_TIMEOUT) {
            mFragment.mIsStrobing = true;
            mFragment.getCameraController().startStrobe(0, millisUntilFinished, STROBE_PERIOD);
        }
    }

    @Override
    public void onFinish() {
        if (!mFragment.isAdded()) {
            return;
        }
        mFragment.getCameraController().stopStrobe();
        mFragment.getParentFragmentManager().beginTransaction()
                .replace(mFragment.getId(), CUETriviaGameFragment.newInstance(mFragment.requireArguments()),
                        mFragment.getTag())
                .commitAllowingStateLoss();
    }
}
