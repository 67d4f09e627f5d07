package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.repository.ScoreRepository.RankOutcome;

/**
 * Keeps the rank of the running light show for the winner form.
 */
class LightShowWinnerObserver implements Observer<RankOutcome> {

    private final CUELightShowFragment mFragment;

    LightShowWinnerObserver(CUELightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(RankOutcome outcome) {
        mFragment.mScoreResult = outcome;
    }
}
