/*
 * Turns each rank request into the RankOutcome LiveData that the view model's score repository
 * returns from requestRank.
 */
package com.selrodor.live.viewmodel;

import androidx.lifecycle.LiveData;

import com.selrodor.live.repository.ScoreRepository;

import kotlin.jvm.functions.Function1;

class RankOutcomeFunction implements Function1<ScoreRepository.RankRequest, LiveData<ScoreRepository.RankOutcome>> {

    private final CUEScoreViewModel mViewModel;

    RankOutcomeFunction(CUEScoreViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<ScoreRepository.RankOutcome> invoke(ScoreRepository.RankRequest request) {
        // The returned LiveData is what is observed for this request; this class keeps no state of
        // its own.
        return mViewModel.scoreRepository.requestRank(request);
    }
}
