package com.selrodor.live.fragments;

import com.selrodor.live.view.AnswersView;

/**
 * Takes the first answer picked for the question; the score freezes at that moment.
 */
class AnswersViewListener implements AnswersView.OnAnswerSelectedListener {

    private final CUETriviaGameFragment mFragment;

    AnswersViewListener(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onAnswerSelected(int answerIndex) {
        if (mFragment.mSelectedAnswer != -1) {
            return;
        }
        mFragment.mSelectedAnswer = answerIndex;
        mFragment.mAnswersView.selectAnswer(answerIndex);
    }
}
