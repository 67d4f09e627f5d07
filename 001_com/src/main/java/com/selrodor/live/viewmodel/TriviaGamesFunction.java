/*
 * Maps CUEData to its trivia games keyed by trigger, by handing the data and the view model's
 * trigger matcher to the trivia repository.
 */
package com.selrodor.live.viewmodel;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.trivia.TriviaGame;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The trivia games of the data by trigger.
 */
class TriviaGamesFunction implements Function1<CUEData, Map<String, TriviaGame>> {

    private final CUEDataViewModel mViewModel;

    TriviaGamesFunction(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public Map<String, TriviaGame> invoke(CUEData data) {
        // Null data is passed through as is; the repository decides what it yields then.
        return mViewModel.triviaRepository.getGames(data, mViewModel.triggerMatcher);
    }
}
