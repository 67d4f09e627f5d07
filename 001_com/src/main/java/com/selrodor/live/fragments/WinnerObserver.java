/*
 * Stores whether the rank outcome marks the player as a winner, then refreshes the text of the
 * form button. Nothing happens when the outcome is null or the fragment has no trivia game yet.
 */
package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.repository.ScoreRepository;

class WinnerObserver implements Observer<ScoreRepository.RankOutcome> {

    private final CUETriviaGameFragment mFragment;

    WinnerObserver(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(ScoreRepository.RankOutcome outcome) {
        if (outcome == null || mFragment.mTriviaGame == null) {
            return;
        }
        mFragment.mWinner = outcome.isWinner();
        mFragment.refreshFormButtonText();
    }
}
