package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.trivia.TriviaGame;
import com.selrodor.live.utils.helpers.CueConfigProvider;

import java.util.Map;

/**
 * Starts the game of the tone once, when the trivia games are known. The questions begin when the
 * rules time of the game, counted from the tone, is over.
 */
class DataObserver implements Observer<Map<String, TriviaGame>> {

    private final CUETriviaGameFragment mFragment;

    DataObserver(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Map<String, TriviaGame> games) {
        CUETone tone = mFragment.getTone();
        if (mFragment.mTriviaGame != null || tone == null || games == null || !mFragment.isAdded()) {
            return;
        }
        TriviaGame game = games.get(tone.getTrigger());
        if (game == null) {
            return;
        }
        long delay = CueConfigProvider.getDetectionDelay(game, tone.getTrigger(), tone.getDetectionLatency());
        mFragment.startGame(game, tone.getTimestamp(), game.getRulesDisplayDuration() - delay);
    }
}
