/*
 * Advances the trivia game by asking the fragment for the question after its current index.
 */
package com.selrodor.live.fragments;

class NextQuestionTask implements Runnable {

    private final CUETriviaGameFragment mFragment;

    NextQuestionTask(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        mFragment.nextQuestion(mFragment.mCurrentQuestion + 1);
    }
}
