package com.selrodor.live;

/**
 * Optional host callback for the end of a trivia game.
 */
public interface TriviaGameListener {

    void onTriviaGameEnded(boolean winner);

}
