package com.selrodor.live.fragments;

/**
 * Ends the gap between questions with the next question.
 */
class SponsorViewTask implements Runnable {

    private final CUETriviaGameFragment mFragment;

    SponsorViewTask(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        mFragment.showQuestion();
    }
}
