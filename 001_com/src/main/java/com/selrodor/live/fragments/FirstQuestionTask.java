/*
 * When run, starts the question timer with the given duration, but only if the trivia game screen
 * is still attached.
 */
package com.selrodor.live.fragments;

class FirstQuestionTask implements Runnable {

    private final CUETriviaGameFragment mFragment;
    private final int mDuration;

    FirstQuestionTask(CUETriviaGameFragment fragment, int duration) {
        mFragment = fragment;
        mDuration = duration;
    }

    @Override
    public void run() {
        if (mFragment.isAdded()) {
            mFragment.launchQuestionTimer(mDuration);
        }
    }
}
