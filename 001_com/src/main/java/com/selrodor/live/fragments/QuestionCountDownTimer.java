/*
 * Times one trivia question. Each tick reports the time left and the full duration to the
 * fragment, and the end of the countdown calls its timeout handler.
 */
package com.selrodor.live.fragments;

import android.os.CountDownTimer;

class QuestionCountDownTimer extends CountDownTimer {

    private final CUETriviaGameFragment mFragment;
    private final long mDuration;

    QuestionCountDownTimer(CUETriviaGameFragment fragment, long millisInFuture, long countDownInterval,
            long duration) {
        super(millisInFuture, countDownInterval);
        mFragment = fragment;
        mDuration = duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mFragment.updateQuestionProgress(millisUntilFinished, mDuration);
    }

    @Override
    public void onFinish() {
        mFragment.onQuestionTimeout();
    }
}
