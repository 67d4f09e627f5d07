/*
 * Turns each score request into the Boolean LiveData that the view model's score repository
 * returns from postScore.
 */
package com.selrodor.live.viewmodel;

import androidx.lifecycle.LiveData;

import com.selrodor.live.repository.ScoreRepository;

import kotlin.jvm.functions.Function1;

class ScoreSuccessFunction implements Function1<ScoreRepository.ScoreRequest, LiveData<Boolean>> {

    private final CUEScoreViewModel mViewModel;

    ScoreSuccessFunction(CUEScoreViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<Boolean> invoke(ScoreRepository.ScoreRequest request) {
        // The repository alone decides what the returned Boolean means and when it is emitted.
        return mViewModel.scoreRepository.postScore(request);
    }
}
