package com.selrodor.live.utils.helpers;

import android.content.Context;

import com.selrodor.live.model.trivia.TriviaGame;

public final class TriviaUtils {

    private TriviaUtils() {
    }

    /**
     * One point for every 10 ms a question is shown: 1000 for a 10 s question.
     */
    public static int calculateMaxScore(TriviaGame game) {
        return (int) Math.max(1, game.getQuestionDisplayDuration() / 10);
    }

    public static void openCouponUrl(Context context, String url) {
        MediaFileUtils.openUrl(context, url);
    }
}
