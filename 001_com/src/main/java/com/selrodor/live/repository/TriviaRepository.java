/*
 * Builds a trigger-keyed map from the trivia games in a CUEData through the given TriggerMatcher.
 * Null data or missing services give an immutable empty map instead.
 */
package com.selrodor.live.repository;

import android.app.Application;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.trivia.TriviaGame;
import com.selrodor.live.utils.common.state.TriggerMatcher;

import java.util.Collections;
import java.util.Map;

/**
 * The trivia games of the CUE data by trigger.
 */
public class TriviaRepository {

    public TriviaRepository(Application application) {
    }

    public Map<String, TriviaGame> getGames(CUEData data, TriggerMatcher matcher) {
        if (data == null || data.getServices() == null) {
            return Collections.emptyMap();
        }
        return matcher.index(data.getServices().getTriviaGames());
    }
}
